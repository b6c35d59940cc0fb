/*
 * Binds each ModelInfoResponse to an item_model row in a grid of collected models: title, a
 * rounded thumbnail, a file count, the author's nickname and round avatar, and the publish date.
 * convert runs on every bind of a recycled row, so each row sets all of its text and images again
 * from its own item. The thumbnail view is forced to a square sized from the screen width. The
 * center view and the star count are hidden on every row.
 */
package com.talbenex.cloud.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils

import me.hgj.jetpackmvvm.ext.util.screenWidth

class OtherCollectionAdapter(data: MutableList<ModelInfoResponse>) : BaseQuickAdapter<ModelInfoResponse, BaseViewHolder>(R.layout.item_model, data) {

    override fun convert(holder: BaseViewHolder, item: ModelInfoResponse) {
        holder.setText(R.id.model_title, item?.title)

        // Corners are rounded with a radius of 20 pixels before the image is shown.
        val options = RequestOptions.bitmapTransform(RoundedCorners(20)).override(0, 0)
        Glide.with(context).load(item.thumbnail).transition(DrawableTransitionOptions.withCrossFade(500)).apply(options).into(holder.getView<ImageView>(R.id.image))

        // Counts the files in item.more. A null list shows 0, otherwise its size is shown, so
        // three files show 3.
        if (item.more.files == null){
            holder.setText(R.id.floor, "0")
        } else {
            holder.setText(R.id.floor, item.more.files!!.size.toString())
        }
        holder.setText(R.id.model_star, item.post_like.toString() + "")
        holder.setText(R.id.name, item.userinfo?.user_nickname)
        // create_time holds seconds, so it is multiplied by 1000 to give the milliseconds
        // TimeUtils expects, then shown as year-month-day.
        holder.setText(R.id.model_publish,  TimeUtils.millis2String(item.create_time.toLong() * 1000, "yyyy-MM-dd")).setVisible(R.id.model_publish, true)
        // 缩略图为正方形，边长为屏幕尺寸减去边距后的一半
        val size: Int = (context.screenWidth-SizeUtils.dp2px(30f))/2
        // Side length example: a 1080 px wide screen at density 3 has 30 dp = 90 px of margin, so
        // each side is (1080 - 90) / 2 = 495 px.
        val para: ViewGroup.LayoutParams = holder.getView<ImageView>(R.id.image).layoutParams
        //修改参数
        para.width = size;
        para.height =size;
        holder.getView<ImageView>(R.id.image).setLayoutParams(para); //使设置好的布局参数应用到控件上

        // The avatar shows the default icon while it loads or if loading fails. It is cropped to a
        // circle, and the transformed result is cached on disk.
        val headOptions = RequestOptions().placeholder(R.mipmap.default_male_icon).error(R.mipmap.default_male_icon)
            .transform(CircleCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The avatar cross-fades in over 300 ms.
        val fadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
        Glide.with(context).load(item.userinfo?.avatar).transition(DrawableTransitionOptions.withCrossFade(fadeFactory)).apply(headOptions).into(
                holder.getView<ImageView>(R.id.head))
        holder.getView<View>(R.id.center).setVisibility(View.GONE)
        holder.setVisible(R.id.model_star, false)
    }
}
