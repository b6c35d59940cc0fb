/*
 * Binds each ModelInfoResponse to an item_mine_model card: the title, a rounded thumbnail, a file
 * count, the author's nickname and circle-cropped avatar, and a square image size worked out from
 * the screen width. All data is read from the item itself. Every view it touches is set again on
 * each bind, so recycled holders carry nothing over for those views.
 */
package com.talbenex.cloud.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse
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

class MineCollectionAdapter(data: MutableList<ModelInfoResponse>) :
    BaseQuickAdapter<ModelInfoResponse, BaseViewHolder>(R.layout.item_mine_model, data) {

    override fun convert(holder: BaseViewHolder, item: ModelInfoResponse) {
        holder.setText(R.id.tv_model_name, item.title)

        // RoundedCorners(20) rounds the thumbnail corners with a 20 px radius, applied as a bitmap
        // transform.
        val requestOptions = RequestOptions.bitmapTransform(
            RoundedCorners(20)
        ).override(0, 0)

        Glide.with(context).load(item.thumbnail)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .apply(requestOptions)
            .into(holder.getView<ImageView>(R.id.iv_model))

        // The safe call makes this branch cover both a null post_data and a null more. In either
        // case, and for a null files list, the count reads 0; with three files it reads 3.
        if (item.post_data?.more == null) {
            holder.setText(R.id.tv_model_num, "0")
        } else {
            if (item.post_data!!.more.files == null) {
                holder.setText(R.id.tv_model_num, "0")
            } else {
                holder.setText(R.id.tv_model_num, item.post_data!!.more.files!!.size.toString())
            }
        }
        // The nickname and avatar views are made visible here explicitly, rather than relying on
        // the layout's default.
        holder.setText(R.id.tv_user_name, item.user.user_nickname).setVisible(R.id.tv_user_name, true)
        holder.setVisible(R.id.iv_head, true)
        // DiskCacheStrategy.RESOURCE caches the transformed, circle-cropped avatar rather than the
        // original download. The default male icon covers both loading and failure.
        val options = RequestOptions()
            .placeholder(R.mipmap.default_male_icon)
            .error(R.mipmap.default_male_icon)
            .transform(CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // This is a 300 ms fade, with cross-fade enabled so the placeholder fades out as the
        // avatar fades in.
        val factory = DrawableCrossFadeFactory
            .Builder(300)
            .setCrossFadeEnabled(true)
            .build()
        Glide.with(context).load(item.user.avatar)
            .transition(DrawableTransitionOptions.with(factory))
            .apply(options).into(holder.getView<ImageView>(R.id.iv_head))
        // The layout has two columns with 30 dp of total margin. On a 1080 px screen at density 3,
        // that is (1080 - 90) / 2 = 495 px, used for both width and height to keep the image
        // square.
        val w = (context.screenWidth - SizeUtils.dp2px(30f)) / 2
        val imgLP: ViewGroup.LayoutParams = holder.getView<ImageView>(R.id.iv_model).layoutParams
        imgLP.width = w
        imgLP.height = w
        holder.getView<ImageView>(R.id.iv_model).layoutParams = imgLP

    }
}
