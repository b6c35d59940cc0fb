/*
 * Shows label strings in item_mine_model_label views and gives the first three positions their own
 * backgrounds.
 */
package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MineLabelAdapter(data: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mine_model_label, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_label_name, item)
        // Only positions 0, 1 and 2 get a background here. From position 3 on, none is set, so the
        // view keeps whatever background it already had.
        if (holder.adapterPosition == 0) {
            holder.setBackgroundResource(R.id.tv_label_name, R.drawable.bg_label1)
        } else if (holder.adapterPosition == 1) {
            holder.setBackgroundResource(R.id.tv_label_name, R.drawable.bg_label2)
        } else if (holder.adapterPosition == 2) {
            holder.setBackgroundResource(R.id.tv_label_name, R.drawable.bg_label3)
        }
    }
}
