/*
 * Shows a bottom sheet with a horizontal list of Material items, where the user picks one and
 * confirms. A tap stores the row index in the top-level clickPosition and redraws the list.
 * Confirm closes the sheet and passes that index to the listener set through setOnChangeListener.
 * setPosition can preset the index before the sheet is shown.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.Material
import com.lxj.xpopup.core.BottomPopupView
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * This is a top-level property, so every MaterialTypePopup shares it and it keeps its value after
 * a sheet is dismissed.
 */
var clickPosition = 0

class MaterialTypePopup(context: Context, var list: List<Material>) :
    BottomPopupView(context) {
    lateinit var listener: OnConfirmListener
    /**
     * The adapter is created empty and is only filled from list when onCreate runs.
     */
    val adapter by lazy {
        MaterialPopupAdapter(arrayListOf())
    }

    override fun getImplLayoutId(): Int = 2131492947

    override fun onCreate() {
        adapter.setList(list)
        findViewById<SwipeRecyclerView>(R.id.device_recyclerview).apply {
            layoutManager = LinearLayoutManager(this@MaterialTypePopup.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@MaterialTypePopup.adapter
        }
        findViewById<TextView>(R.id.title).text = context.getString(2131886536)

        // The whole list is redrawn because the selected index changed, not any row's data.
        adapter.setOnItemClickListener { adapter, _, position ->
            clickPosition = position
            adapter.notifyDataSetChanged()
        }
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        // The sheet closes first and the index is reported afterwards. listener is lateinit, so it
        // must be set before Confirm is tapped, or reading it throws.
        findViewById<ImageView>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            listener.onChanged(clickPosition)
        }
    }

    fun setOnChangeListener(changedListener: OnConfirmListener) {
        listener = changedListener
    }

    fun setPosition(position: Int) {
        clickPosition = position
    }

    interface OnConfirmListener {
        public fun onChanged(position: Int)
    }
}
