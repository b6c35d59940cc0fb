/*
 * Shows each past search string as-is in the search_text view of an item_search_history row.
 */
package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

class SearchHistoryAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.search_text, item)
    }
}
