/*
 * Binds each DeviceInfoResponse to a printer card showing its name, model, creation time, a status
 * line and a device image. The status text and its color depend on two flags, device_status and
 * is_printing. Both are set in every branch, so a recycled row never keeps the color of a printer
 * it showed earlier. Status strings come from the application context and colors from the
 * adapter's context.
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

class PrinterAdapter(data: MutableList<DeviceInfoResponse>) : BaseQuickAdapter<DeviceInfoResponse, BaseViewHolder>(R.layout.item_printer_rv, data) {

    override fun convert(holder: BaseViewHolder, item: DeviceInfoResponse) {

        holder.setText(R.id.title, item.name)
        holder.setText(R.id.printer_model, " ${item.model}")
        holder.setText(R.id.printer_time, " ${TimeUtils.millis2String(item.create_time.toLong() * 1000,DatetimeUtil.DATE_PATTERN_SS)}")
        holder.setText(R.id.printer_type, " ${item.type}")

        // device_status 1 with is_printing 1 shows the printing text in color_2396FF.
        // device_status 1 otherwise shows the idle text in color_414141. Any other device_status
        // shows offline in color_CDCDCD.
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

        // The device image fades in over 500 ms.
        Glide.with(context).load(item.img).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.getView<ImageView>(R.id.printer_image))
    }

}
