/*
 * Binds each ModelInfoResponse to an item_model_new card: title, cropped thumbnail, file and like
 * counts, the author's nickname and avatar, and a like toggle. Unlike ModelAdapter, it reads the
 * nickname and avatar directly from the item rather than from item.user. The thumbnail is sized
 * square from the screen width before the avatar load. The like toggle is reset before being set
 * from islike.
 */
package com.talbenex.cloud.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.ui.widget.LikeView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.hgj.jetpackmvvm.ext.util.screenWidth

class MineLikeAdapter(data: MutableList<ModelInfoResponse>) :
    BaseQuickAdapter<ModelInfoResponse, BaseViewHolder>(R.layout.item_model_new, data) {

    override fun convert(holder: BaseViewHolder, item: ModelInfoResponse) {
        holder.setText(R.id.tv_model_name, item.title)
        val requestOptions = RequestOptions.bitmapTransform(
            RoundedCorners(20)
        ).override(0, 0)
        Glide.with(context).load(item.thumbnail).centerCrop().transition(DrawableTransitionOptions.withCrossFade(500))
            .apply(requestOptions).into(holder.getView<ImageView>(R.id.iv_model))
        // file_count and post_like are shown as plain numbers, with no formatting.
        holder.setText(R.id.tv_model_num, item.file_count.toString())
        holder.setText(R.id.tv_like_num, item.post_like.toString())

        holder.setText(R.id.tv_user_name, item.user_nickname)
        // The image takes half the screen after 30 dp of margin; for example, (1080 - 90) / 2 =
        // 495 px on a 1080 px, density-3 screen. Integer division drops any odd leftover pixel.
        val w = (context.screenWidth - SizeUtils.dp2px(30f)) / 2
        val imgLP: ViewGroup.LayoutParams = holder.getView<ImageView>(R.id.iv_model).layoutParams
        imgLP.width = w
        imgLP.height = w
        holder.getView<ImageView>(R.id.iv_model).layoutParams = imgLP
        // The default male icon is both the placeholder and the error image.
        // DiskCacheStrategy.RESOURCE keeps the circle-cropped result in the disk cache.
        val options = RequestOptions()
            .placeholder(R.mipmap.default_male_icon)
            .error(R.mipmap.default_male_icon)
            .transform(CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val factory = DrawableCrossFadeFactory
            .Builder(300)
            .setCrossFadeEnabled(true)
            .build()
        Glide.with(context).load(item.avatar)
            .transition(DrawableTransitionOptions.with(factory))
            .apply(options).into(holder.getView<ImageView>(R.id.iv_head))
        // The recycled toggle is first reset with the two-argument call, then set from islike: 1
        // checks it, while 0 and any other value leave it unchecked.
        holder.getView<LikeView>(R.id.ll_like).setChecked(false, false)
        when (item.islike) {
            0 -> {
                holder.getView<LikeView>(R.id.ll_like).setChecked(false)
            }
            1 -> {
                holder.getView<LikeView>(R.id.ll_like).setChecked(true)
            }
            else -> {
                holder.getView<LikeView>(R.id.ll_like).setChecked(false)
            }
        }
    }
}
