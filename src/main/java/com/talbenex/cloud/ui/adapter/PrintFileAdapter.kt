package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.SliceResult
import com.talbenex.cloud.data.model.response.MyGcodeResponse
import com.talbenex.cloud.util.getFormatSize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson

import com.blankj.utilcode.util.TimeUtils

class PrintFileAdapter(data: MutableList<MyGcodeResponse>) : BaseQuickAdapter<MyGcodeResponse, BaseViewHolder>(R.layout.item_print_file, data) {

    override fun convert(holder: BaseViewHolder, item: MyGcodeResponse) {
        holder.setText(R.id.title, item.name)
        // slice_result holds a JSON string that is parsed again on every bind; its machine_name is
        // shown beside the print-time label, and left blank when there is no slice result.
        val sliceResult: SliceResult? = Gson().fromJson(item.slice_result, SliceResult::class.java)
        holder.setText(R.id.machine_name, "${context.getString(R.string.print_time)} ${sliceResult?.machine_name ?: ""}")
        // create_time is in seconds, so it is scaled by 1000 to milliseconds.
        holder.setText(R.id.time, TimeUtils.millis2String(item.create_time.toLong() * 1000,"yyyy-MM-dd"))
        holder.setText(R.id.file_size, "${context.getString(R.string.size)} ${getFormatSize(item.size)}")
    }
}
