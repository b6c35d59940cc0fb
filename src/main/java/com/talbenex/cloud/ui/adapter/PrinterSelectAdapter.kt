/*
 * Binds printers into a selection list with the same name, model, time, status and image as
 * PrinterAdapter, plus a default tag. Row 0 is treated as the default printer, and
 * selectedPosition records which row has been picked. convert reads selectedPosition only when a
 * row binds. After changing it, the caller must trigger a rebind for the tags to update.
 */
package com.talbenex.cloud.ui.adapter

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.TimeUtils

import me.hgj.jetpackmvvm.base.appContext

/**
 * 选择打印机
 */
class PrinterSelectAdapter(data: MutableList<DeviceInfoResponse>) : BaseQuickAdapter<DeviceInfoResponse, BaseViewHolder>(R.layout.item_printer_rv, data) {
    /**
     * 0 means the default row itself is chosen. Any other value is the adapter position of the
     * chosen printer.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: DeviceInfoResponse) {
        holder.setText(R.id.title, item.name)
        holder.setText(R.id.printer_model, " ${item.model}")
        holder.setText(R.id.printer_time, " ${TimeUtils.millis2String(item.create_time.toLong() * 1000,DatetimeUtil.DATE_PATTERN_SS)}")
        holder.setText(R.id.printer_type, " ${item.type}")

        // Same status rule as PrinterAdapter: online and printing, online and idle, or offline,
        // each with its own text and color.
        if (item.device_status == 1) {
            if (item.is_printing == 1) {
                holder.setText(R.id.printer_type, " ${appContext.getString(R.string.printing)}")
                    .setTextColor(R.id.printer_type, ContextCompat.getColor(context, R.color.color_2396FF))
            } else {
                holder.setText(R.id.printer_type, " ${appContext.getString(R.string.system_idle)}")
                    .setTextColor(R.id.printer_type, ContextCompat.getColor(context, R.color.color_414141))
            }
        } else {
            holder.setText(R.id.printer_type, " ${appContext.getString(R.string.offline)}")
                .setTextColor(R.id.printer_type, ContextCompat.getColor(context, R.color.color_CDCDCD))
        }

        Glide.with(context).load(item.img).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.getView<ImageView>(R.id.printer_image))

        // Example with selectedPosition 2: row 0 shows the default_value_cancel text, row 2 shows
        // the default_value text, and rows 1 and 3 hide the tag. With selectedPosition 0, only row
        // 0 shows default_value.
        if (selectedPosition == 0) {
            if (holder.adapterPosition == 0) {
                holder.setVisible(R.id.default_tag, true).setText(R.id.default_tag, context.getString(
                    R.string.default_value))
            } else {
                // Rows without a tag hide it explicitly, so a recycled row does not keep a tag
                // from an earlier bind.
                holder.setGone(R.id.default_tag, true)
            }
        } else {
            if (holder.adapterPosition == 0) {
                holder.setVisible(R.id.default_tag, true).setText(R.id.default_tag, context.getString(
                    R.string.default_value_cancel))
            } else if (holder.adapterPosition == selectedPosition) {
                holder.setVisible(R.id.default_tag, true).setText(R.id.default_tag, context.getString(
                    R.string.default_value))
            } else {
                holder.setGone(R.id.default_tag, true)
            }
        }
    }
}
