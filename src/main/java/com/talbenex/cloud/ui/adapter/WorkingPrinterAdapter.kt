/*
 * Binds one printer row per DeviceInfoResponse: name, model, creation time, a status label and an
 * image loaded with Glide. The status text set from item.type is always replaced by one of three
 * localized states, chosen by device_status and is_printing, each with its own colour. The divider
 * is hidden under the last row only.
 */
package com.talbenex.cloud.ui.adapter

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import me.hgj.jetpackmvvm.base.appContext

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class WorkingPrinterAdapter(data: MutableList<DeviceInfoResponse>) :
    BaseQuickAdapter<DeviceInfoResponse, BaseViewHolder>(R.layout.item_working_printer,data) {
    override fun convert(holder: BaseViewHolder, item: DeviceInfoResponse) {
        holder.setText(R.id.title,item.name)
        holder.setText(R.id.modelTv, " ${item.model}")
        // create_time is multiplied by 1000 because TimeUtils.millis2String expects milliseconds,
        // so the field is treated as seconds.
        val createTime =TimeUtils.millis2String(item.create_time * 1000, DatetimeUtil.DATE_PATTERN_SS)
        holder.setText(R.id.createTimeTv, " $createTime")
        holder.setText(R.id.stateTv, " ${item.type}")
        // Any device_status other than 1 shows offline; with status 1, is_printing equal to 1
        // shows printing, and any other value shows free.
        if (item.device_status == 1){
            if (item.is_printing == 1){
                holder.setText(R.id.stateTv, " ${appContext.getString(R.string.printering)}")
                    .setTextColor(R.id.stateTv,ContextCompat.getColor(context, R.color.color_558CFF))
            }else{
                holder.setText(R.id.stateTv, " ${appContext.getString(R.string.free)}")
                    .setTextColor(R.id.stateTv,ContextCompat.getColor(context, R.color.color_66D17D))
            }
        }else{
            holder.setText(R.id.stateTv, " ${appContext.getString(R.string.offline)}")
                .setTextColor(R.id.stateTv,ContextCompat.getColor(context, R.color.color_EF4132))
        }
        // Recycled holders need the else branch to show the line again after it was hidden for a
        // former last row.
        if (holder.adapterPosition == data.size -1){
            holder.setGone(R.id.line,true)
        }else{
            holder.setVisible(R.id.line,true)
        }
        // The image fades in over 500 milliseconds.
        Glide.with(context).load(item.img).transition(DrawableTransitionOptions.withCrossFade(500))
            .into(holder.getView<ImageView>(R.id.image))
    }
}
