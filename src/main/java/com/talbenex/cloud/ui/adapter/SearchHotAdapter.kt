/*
 * Shows the name of each SearchModelResponse in the same item_search_history row layout that
 * SearchHistoryAdapter uses for plain strings.
 */
package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.SearchModelResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

class SearchHotAdapter(data: ArrayList<SearchModelResponse>) : BaseQuickAdapter<SearchModelResponse, BaseViewHolder>(R.layout.item_search_history, data) {

    override fun convert(holder: BaseViewHolder, item: SearchModelResponse) {
        holder.setText(R.id.search_text, item.name)
    }
}
