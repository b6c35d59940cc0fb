/*
 * Binds each MyGcodeResponse to an item_cloud row: a title, three label/value pairs (source, size
 * and creation time), a cover image, and a status line shown only while status is 1. The labels
 * come from string resources. Each value starts with a space so it sits apart from its label.
 */
package com.talbenex.cloud.ui.adapter

import android.widget.ImageView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.MyGcodeResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.talbenex.cloud.util.getFormatSize
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GCodeAdapter(data: MutableList<MyGcodeResponse>) :
    BaseQuickAdapter<MyGcodeResponse, BaseViewHolder>(R.layout.item_cloud, data) {

    override fun convert(holder: BaseViewHolder, item: MyGcodeResponse) {
        holder.setText(R.id.title, item.name)
        holder.setText(R.id.tv_tag_1, context.getString(R.string.title_model_tag))
        holder.setText(R.id.tv_tag_1_value, " ${item.source}")
        holder.setText(R.id.tv_tag_2, context.getString(R.string.size))
        holder.setText(R.id.tv_tag_2_value, " ${item.size.getFormatSize()}")
        holder.setText(R.id.tv_tag_3, context.getString(R.string.create_time))
        // create_time in seconds is multiplied by 1000 for millis2String; for example, 5 becomes
        // 5000 ms.
        holder.setText(R.id.tv_tag_3_value, " " + TimeUtils.millis2String(item.create_time * 1000, DatetimeUtil.DATE_PATTERN_SS))

        // No placeholder is set, only the default file icon on failure, with a 500 ms cross-fade.
        Glide.with(context).load(item.img_url)
            .error(R.mipmap.model_file_default_icon)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(holder.getView<ImageView>(R.id.iv_cover))
        // Status 1 shows the connecting string followed by "...". Any other value hides the view
        // with setVisible(false), which keeps its space in the layout instead of removing it.
        if (item.status == 1) {
            holder.setVisible(R.id.tv_state, true)
                .setText(
                    R.id.tv_state,
                    context.getString(R.string.connecting) + "..."
                )
        } else {
            holder.setVisible(R.id.tv_state, false)
        }
    }
}
