/*
 * Binds each ModelInfoResponse to a row with its thumbnail, title and creation time, with the
 * thumbnail fading in over 500 ms.
 */
package com.talbenex.cloud.ui.adapter

import android.widget.ImageView

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.util.DatetimeUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.TimeUtils

class SliceModelAdapter protected constructor(
) : BaseQuickAdapter<ModelInfoResponse, BaseViewHolder>(0) {
    override fun convert(
        holder: BaseViewHolder,
        item: ModelInfoResponse
    ) {
        Glide.with(context).load(item.thumbnail).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.getView<ImageView>(R.id.mIvModel))
        holder.setText(R.id.mTvFileName, item.title)
        // create_time seconds are multiplied by 1000 so that TimeUtils receives milliseconds, then
        // formatted with DatetimeUtil.DATE_PATTERN_SS.
        holder.setText(R.id.mTvTime, TimeUtils.millis2String(item.create_time.toLong() * 1000,DatetimeUtil.DATE_PATTERN_SS))
    }
}
