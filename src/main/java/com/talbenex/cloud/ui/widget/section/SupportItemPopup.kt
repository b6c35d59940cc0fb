package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView

/**
 * selectedPosition is the index of the highlighted row. It is passed to the adapter once in
 * onCreate, so later changes to it do not reach the rows.
 */
class SupportItemPopup(context: Context,var list:List<String>,var selectedPosition: Int):AttachPopupView(context) {
    interface ItemClickListener {
        fun onChanged(position : Int)
    }

    /**
     * Must be set before a row can be clicked, or the lateinit access throws.
     */
    lateinit var listener:ItemClickListener
    fun setItemClickListener(itemClickListener: ItemClickListener) {
        listener = itemClickListener
    }
    override fun onCreate() {
        super.onCreate()
        val adapter = SupportItemPopupAdapter(list.toMutableList(), selectedPosition)
        findViewById<RecyclerView>(R.id.popup_recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SupportItemPopup.context)
            this.adapter = adapter
        }
        adapter.setOnItemClickListener{  _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            this.selectedPosition = position
            listener.onChanged(position)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.support_item_popup
    }
}
