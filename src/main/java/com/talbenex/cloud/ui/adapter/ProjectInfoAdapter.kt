/*
 * Binds each InformationResponse to an item_project_info row with its title, its creation time and
 * its content text.
 */
package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.InformationResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.TimeUtils

import java.util.ArrayList

class ProjectInfoAdapter(data: ArrayList<InformationResponse>) : BaseQuickAdapter<InformationResponse, BaseViewHolder>(R.layout.item_project_info, data) {
    override fun convert(holder: BaseViewHolder, item: InformationResponse) {
        holder.setText(R.id.info_title, item.title)
        // create_time is in seconds; it is scaled to milliseconds and formatted with
        // DatetimeUtil.DATE_PATTERN_SS.
        holder.setText(R.id.info_time, TimeUtils.millis2String(item.create_time.toLong() * 1000,DatetimeUtil.DATE_PATTERN_SS).toString())
        holder.setText(androidx.transition.R.id.content, item.content)
    }
}
