/*
 * Binds a list of text labels to simple_text_item rows and decorates some rows by position. The
 * decorations are a divider, the app version, or the total cache size reported by
 * CacheDataManager.
 */
package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.talbenex.cloud.util.CacheDataManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.AppUtils

class SimpleTextAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.simple_text_item, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.simple_text, item)
        // Rows are picked by position: row 1 shows the divider, the second-last row shows the
        // version, and the last row shows the cache size.
        when (holder.adapterPosition) {
            // Branches are tried in order. For a 5-item list, row 1 gets the divider, row 3 the
            // version, row 4 the cache size, and rows 0 and 2 the default. With 3 items, row 1
            // matches this first branch, so the version is not shown.
            1 -> {
                holder.setVisible(R.id.line, true)
                holder.setGone(R.id.right_small_text_arr, true)
            } data.size - 2 -> {
                holder.setText(R.id.right_text, "V${AppUtils.getAppVersionName()}").setVisible(R.id.right_text, true)
                holder.setVisible(R.id.right_arrow, false)
                holder.setGone(R.id.line, true)
            } data.size - 1 -> {
                holder.setText(R.id.right_text, CacheDataManager.getTotalCacheSize(context)).setVisible(R.id.right_text, true)
                holder.setVisible(R.id.right_arrow, false)
                holder.setGone(R.id.right_small_text_arr, true)
            } else -> {
                holder.setGone(R.id.line, true)
                holder.setVisible(R.id.right_small_text_arr, true)
            }
        }
    }
}
