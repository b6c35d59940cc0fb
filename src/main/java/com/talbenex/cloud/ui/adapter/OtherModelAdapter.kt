/*
 * Binds each ModelInfoResponse to an item_model row with the post title, a rounded thumbnail, the
 * file count and the publish date. Unlike OtherCollectionAdapter, it leaves the name and avatar
 * views untouched. Every bind resets the text, image and size from the item, so recycled rows
 * carry nothing over. The thumbnail view is forced square at half the screen width less margins.
 * The center view and the star count are hidden.
 */
package com.talbenex.cloud.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils

import me.hgj.jetpackmvvm.ext.util.screenWidth

class OtherModelAdapter(data: MutableList<ModelInfoResponse>) : BaseQuickAdapter<ModelInfoResponse, BaseViewHolder>(R.layout.item_model, data) {

    override fun convert(holder: BaseViewHolder, item: ModelInfoResponse) {
        holder.setText(R.id.model_title, item?.post_title)
        val options = RequestOptions.bitmapTransform(RoundedCorners(20)).override(0, 0)
        Glide.with(context).load(item.thumbnail).transition(DrawableTransitionOptions.withCrossFade(500)).apply(options).into(holder.getView<ImageView>(R.id.image))

        // A null files list shows 0; otherwise the list size is shown.
        if (item.more.files == null){
            holder.setText(R.id.floor, "0")
        } else {
            holder.setText(R.id.floor, item.more.files!!.size.toString())
        }
        // 缩略图为正方形，边长为屏幕尺寸减去边距后的一半
        val size: Int = (context.screenWidth-SizeUtils.dp2px(30f))/2
        // Width and height get the same value, so the thumbnail is square. On a 1080 px screen at
        // density 3 that value is 495 px.
        val para: ViewGroup.LayoutParams = holder.getView<ImageView>(R.id.image).layoutParams
        //修改参数
        para.width = size;
        para.height =size;
        holder.getView<ImageView>(R.id.image).setLayoutParams(para); //使设置好的布局参数应用到控件上
        // Seconds times 1000 gives the milliseconds that TimeUtils formats as year-month-day.
        holder.setText(R.id.model_publish,  TimeUtils.millis2String(item.create_time.toLong() * 1000, "yyyy-MM-dd")).setVisible(R.id.model_publish, true)
        holder.getView<View>(R.id.center).setVisibility(View.GONE)
        holder.setVisible(R.id.model_star, false)
    }
}
