/*
 * Binds the sort option rows, styling the row whose position equals ModelSortPopup.pos as
 * selected.
 */
package com.talbenex.cloud.ui.widget

import com.talbenex.cloud.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModelSortPopupAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.model_sort_popup_item,data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Both branches set the colour, the icon and the background, because a recycled holder
        // keeps whatever style it had; a background of 0 removes the highlight.
        if (holder.adapterPosition == ModelSortPopup.pos) {
            holder.setTextColorRes(R.id.title, R.color.colorPrimary)
            holder.setVisible(R.id.icon, true)
            holder.setBackgroundResource(R.id.layout,R.drawable.rect_solid_f0f1f7)
        }else{
            holder.setTextColorRes(R.id.title, R.color.color_666d7d)
            holder.setVisible(R.id.icon, false)
            holder.setBackgroundResource(R.id.layout,0)
        }
        holder.setText(R.id.title, item)
    }
}
