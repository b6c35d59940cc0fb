/*
 * Binds the user's own models to item_mine_model cards: the title capped at two lines, a rounded
 * thumbnail, the file count, a status area and the creation date. The status views follow a fixed
 * decision order. post_status picks between ll_status and tv_status, then upload_status and status
 * choose the tv_status text. The image size is computed from the screen width, as in the other
 * grid adapters.
 */
package com.talbenex.cloud.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.hgj.jetpackmvvm.ext.util.screenWidth

class MineModelAdapter(data: MutableList<ModelInfoResponse>) :
        BaseQuickAdapter<ModelInfoResponse, BaseViewHolder>(R.layout.item_mine_model, data) {

    override fun convert(holder: BaseViewHolder, item: ModelInfoResponse) {
        holder.setText(R.id.tv_model_name, item.post_title)
        val tvName = holder.getView<TextView>(R.id.tv_model_name)
        // maxLines is set in code on every bind, so the title wraps to at most two lines.
        tvName.maxLines = 2
        val requestOptions = RequestOptions.bitmapTransform(
                RoundedCorners(20)
        ).override(0, 0)
        Glide.with(context).load(item.thumbnail)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(requestOptions)
                .into(holder.getView<ImageView>(R.id.iv_model))

        // The count reads 0 when more or its files list is null; otherwise it shows the list size.
        if (item.more == null) {
            holder.setText(R.id.tv_model_num, "0")
        } else {
            if (item.more.files == null) {
                holder.setText(R.id.tv_model_num, "0")
            } else {
                holder.setText(R.id.tv_model_num, item.more.files!!.size.toString())
            }
        }
        // post_status 0 shows ll_status and removes tv_status from the layout. Any other value
        // removes ll_status and falls through to the checks below.
        if (item.post_status == 0) {
            holder.setVisible(R.id.ll_status, true)
            holder.setGone(R.id.tv_status, true)
        } else {
            holder.setGone(R.id.ll_status, true)
        }
        // upload_status 0 shows the upload-failed text, and status 1 removes tv_status. For
        // example, post_status 3 with upload_status 1 and status 2 shows the reviewed text.
        // Combinations not listed, such as upload_status 2, leave tv_status as the recycled view
        // had it.
        if (item.post_status != 0) {
            if (item.upload_status == 0) {
                holder.setText(R.id.tv_status, context.getString(R.string.collab_upload_fail))
                    .setVisible(R.id.tv_status, true)
            } else if (item.upload_status == 1) {
                if (item.status == 0) {
                    holder.setText(R.id.tv_status, context.getString(R.string.title_reviewing))
                            .setVisible(R.id.tv_status, true)
                } else if (item.status == 2) {
                    holder.setText(R.id.tv_status, context.getString(R.string.reviewed))
                            .setVisible(R.id.tv_status, true)
                } else if (item.status == 1) {
                    holder.setGone(R.id.tv_status, true)
                }
            }
        }

        // For example, a 1080 px screen at density 3 gives (1080 - 90) / 2 = 495 px, used for both
        // sides.
        val w = (context.screenWidth - SizeUtils.dp2px(30f)) / 2
        val imgLP: ViewGroup.LayoutParams = holder.getView<ImageView>(R.id.iv_model).layoutParams
        imgLP.width = w
        imgLP.height = w
        holder.getView<ImageView>(R.id.iv_model).layoutParams = imgLP
        // Seconds are multiplied by 1000 for millis2String, and the date is shown as
        // year-month-day only.
        holder.setText(R.id.tv_date, TimeUtils.millis2String(item.create_time * 1000, "yyyy-MM-dd")).setVisible(R.id.tv_date, true)


    }
}
