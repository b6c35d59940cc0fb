/*
 * Binds each string to a row and gives only the row at selectedPosition the theme text colour and
 * a highlight background.
 */
package com.talbenex.cloud.ui.widget.section

import com.talbenex.cloud.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * selectedPosition marks the one row drawn as selected. A position outside the list range
 * highlights nothing.
 */
class SupportItemPopupAdapter (
    data: MutableList<String>, var selectedPosition: Int
): BaseQuickAdapter<String,BaseViewHolder>(R.layout.support_popup_item,data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        if (holder.adapterPosition == selectedPosition){
            holder.setTextColorRes(R.id.tvName,R.color.theme_blue)
            holder.setBackgroundResource(R.id.itemSupportListParent,R.drawable.supports_item_bg)
        }else{
            holder.setTextColorRes(R.id.tvName,R.color.text_color_dark)
            // Rows are recycled, so an unselected row needs the dark text colour and a zero
            // background to clear any earlier highlight.
            holder.setBackgroundResource(R.id.itemSupportListParent,0)
        }
        holder.setText(R.id.tvName,item)
    }
}
