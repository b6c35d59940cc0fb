/*
 * Binds each InformationResponse to an item_information row. convert loads the entry's thumbnail
 * and a circle-cropped avatar through Glide, then fills in the time, nickname and content text.
 * Every call builds fresh Glide options, so rows share no state, and each of these five views is
 * set again on every bind.
 */
package com.talbenex.cloud.ui.adapter

import android.widget.ImageView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.InformationResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ClickSignAdapter(data: ArrayList<InformationResponse>) :
        BaseQuickAdapter<InformationResponse, BaseViewHolder>(R.layout.item_information, data) {
    override fun convert(holder: BaseViewHolder, item: InformationResponse) {
        // These options are used for the avatar only. The default male icon shows while loading
        // and after a failed load, and circleCrop makes the image round.
        val options = RequestOptions()
                .placeholder(R.mipmap.default_male_icon)
                .error(R.mipmap.default_male_icon)
                .circleCrop()
        // This is a 300 ms fade. With cross-fade enabled, the placeholder fades out while the
        // image fades in, rather than the image being drawn over it.
        val factory = DrawableCrossFadeFactory
                .Builder(300)
                .setCrossFadeEnabled(true)
                .build()
        Glide.with(context).
            load(item.desc.thumbnail)
                .transition(DrawableTransitionOptions.with(factory))
            .into(holder.getView<ImageView>(R.id.iv_thumbnail))
        Glide.with(context).load(item.desc.avatar)
            .transition(DrawableTransitionOptions.with(factory))
            .apply(options).into(holder.getView<ImageView>(R.id.iv_head))
        // create_time is in seconds, and multiplying by 1000 gives the milliseconds that
        // millis2String expects; for example, 90 becomes 90000.
        holder.setText(R.id.tv_time, TimeUtils.millis2String(item.create_time * 1000, DatetimeUtil.DATE_PATTERN_SS))
        // If the value were null, Kotlin's toString() would put the text "null" in the view rather
        // than throw.
        holder.setText(R.id.tv_name,item.desc.user_nickname.toString())
        holder.setText(R.id.tv_sign_name,item.content.toString())
    }

}
