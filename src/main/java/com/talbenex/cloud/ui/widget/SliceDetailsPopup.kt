package com.talbenex.cloud.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.WorkbenchBean

/**
 * The "more" menu of a details screen: one row an entry, each with its icon and title; a tap
 * hands the row's position to ClickItem.
 */
class SliceDetailsPopup(context: Context, private val items: ArrayList<WorkbenchBean>) : AttachPopupView(context) {

    /**
     * Taps before setOnClick are ignored.
     */
    private var clickItem: ClickItem? = null

    interface ClickItem {
        fun click(position: Int)
    }

    fun setOnClick(clickItem: ClickItem) {
        this.clickItem = clickItem
    }

    override fun getImplLayoutId() = R.layout.item_slice_details_popup

    override fun onCreate() {
        val list = findViewById<LinearLayout>(R.id.list)
        // Rows follow the order of items, so position indexes items directly; image is a drawable
        // resource id.
        items.forEachIndexed { position, item ->
            val row = LayoutInflater.from(context).inflate(R.layout.model_details_popup_item, list, false)
            row.findViewById<ImageView>(R.id.icon).setImageResource(item.image)
            row.findViewById<TextView>(R.id.name).text = item.title
            row.setOnClickListener { clickItem?.click(position) }
            list.addView(row)
        }
    }
}
