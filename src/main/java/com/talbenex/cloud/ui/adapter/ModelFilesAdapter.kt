/*
 * Lists model files in item_model_file rows. Each row shows the name, either a size area or a
 * download icon chosen from the size text, and a file image that falls back to a default icon.
 */
package com.talbenex.cloud.ui.adapter

import android.view.View
import android.widget.ImageView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Files
import com.talbenex.cloud.util.getFormatSize
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModelFilesAdapter(data: ArrayList<Files>) : BaseQuickAdapter<Files, BaseViewHolder>(
    R.layout.item_model_file, data) {
    override fun convert(holder: BaseViewHolder, item: Files) {
        holder.setText(R.id.tv_title, item.name)
        if (item.size.isNotEmpty()) {
            // A size of "0" hides the size and shows the download icon.
            if (item.size.toDouble() == 0.0) {
                holder.getView<View>(R.id.tv_size).visibility = View.GONE
                holder.getView<View>(R.id.iv_download).visibility = View.VISIBLE
            }else{
                // Any nonzero size, such as "2048", shows tv_size and hides the download icon.
                holder.getView<View>(R.id.tv_size).visibility = View.VISIBLE
                holder.getView<View>(R.id.iv_download).visibility = View.GONE
            }
            // The text is parsed again as a Double for formatting.
            holder.setText(R.id.tv_file_size, item.size.toDouble().getFormatSize())
        }
        // The default file icon shows while loading and when the load fails.
        val options = RequestOptions()
            .placeholder(R.mipmap.model_file_default_icon)
            .error(R.mipmap.model_file_default_icon)
            .dontAnimate()
        val factory = DrawableCrossFadeFactory
                .Builder(300)
                .setCrossFadeEnabled(true)
                .build()
        // No fallback drawable is set, so a null img_url shows the error icon.
        Glide.with(context).load(item.img_url)
            .transition(DrawableTransitionOptions.with(factory))
            .apply(options).into(holder.getView<ImageView>(R.id.iv_file))
    }

}
