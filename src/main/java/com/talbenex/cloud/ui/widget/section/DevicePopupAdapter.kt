/*
 * Binds each DeviceTypeResponse to a row of the device picker: Glide cross-fades the item's img
 * into the row image, and the type name is visible only on the row at the index held in the
 * top-level devicePosition, which DeviceTypePopup writes.
 */
package com.talbenex.cloud.ui.widget.section

import android.widget.ImageView

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.DeviceTypeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DevicePopupAdapter(data: MutableList<DeviceTypeResponse>) :
    BaseQuickAdapter<DeviceTypeResponse, BaseViewHolder>(R.layout.device_popup_item, data) {
    override fun convert(holder: BaseViewHolder, item: DeviceTypeResponse) {

        holder.setText(R.id.tv_select_device_name, item.type)
        val res = Glide.with(context).load(item.img)
        res.transition(DrawableTransitionOptions.withCrossFade(500))
        res.into(holder.getView<ImageView>(R.id.device_img))
        // The check uses the row's adapter position, not the item. For example, with
        // devicePosition 2, rows 0 and 1 hide the name and row 2 shows it. Rows drawn earlier
        // change only when they are bound again.
        if (devicePosition == holder.adapterPosition){
            holder.setVisible(R.id.tv_select_device_name, true)
        }else{
            holder.setVisible(R.id.tv_select_device_name, false)
        }
    }
}
