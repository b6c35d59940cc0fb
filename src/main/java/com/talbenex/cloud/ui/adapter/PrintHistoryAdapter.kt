/*
 * Binds each PrintProjectResponse to a print-history row: the total time as given, the printer
 * name, and the creation time formatted with DatetimeUtil.DATE_PATTERN_SS.
 */
package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.TimeUtils

class PrintHistoryAdapter(data: MutableList<PrintProjectResponse>) : BaseQuickAdapter<PrintProjectResponse, BaseViewHolder>(R.layout.item_print_history, data) {

    override fun convert(holder: BaseViewHolder, item: PrintProjectResponse) {
        holder.setText(R.id.total_time, item.total_time)
        holder.setText(R.id.printer_name, item.printer_name)
        // create_time is in seconds, hence the multiplication by 1000 before formatting.
        holder.setText(R.id.history_time, TimeUtils.millis2String(item.create_time.toLong() * 1000,DatetimeUtil.DATE_PATTERN_SS))
    }
}
