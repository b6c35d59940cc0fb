/*
 * Binds PrintProjectResponse items to item_project_rv rows with the same fields as
 * PrintingProjectAdapter: gcode_name, printer name, creation time, progress percent and image.
 */
package com.talbenex.cloud.ui.adapter

import android.widget.ImageView

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.TimeUtils

/**
 * 打印已完成及打印被取消
 */
class ProjectCompletedCancelAdapter(data: MutableList<PrintProjectResponse>) : BaseQuickAdapter<PrintProjectResponse, BaseViewHolder>(R.layout.item_project_rv, data) {

    override fun convert(holder: BaseViewHolder, item: PrintProjectResponse) {
        holder.setText(R.id.title, item.gcode_name)
        // A failed image load falls back to the placeholder mipmap.
        Glide.with(context).load(item.img).error(R.mipmap.placeholder).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.getView<ImageView>(R.id.printer_image))
        holder.setText(R.id.printer_model, " ${item.printer_name}")
        // Seconds from create_time are scaled by 1000 to milliseconds before formatting.
        holder.setText(R.id.printer_time, " ${TimeUtils.millis2String(item.create_time.toLong() * 1000,DatetimeUtil.DATE_PATTERN_SS)}")
        // progress is printed as stored, followed by a percent sign, so 100 becomes 100%.
        holder.setText(R.id.printer_type, " ${item.progress}%")

    }
}
