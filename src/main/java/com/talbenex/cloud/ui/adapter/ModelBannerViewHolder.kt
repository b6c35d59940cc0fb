/*
 * Loads one banner Photo's url into the imgBanner view with a 500 ms cross-fade.
 */
package com.talbenex.cloud.ui.adapter

import android.view.View
import android.widget.ImageView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Photo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zhpan.bannerview.BaseViewHolder
import me.hgj.jetpackmvvm.base.appContext

class ModelBannerViewHolder(view: View) : BaseViewHolder<Photo>(view) {
    fun loadImage(item: Photo?, position: Int, pageSize: Int) {
        val imageView = itemView.findViewById<ImageView>(R.id.imgBanner)
        if (item != null) {
            // Glide is bound to the application context, so the request follows the app's
            // lifecycle rather than a screen's. With a null item, nothing is loaded and the view
            // keeps its previous image.
            Glide.with(appContext).load(item.url)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(imageView)
        }

    }

}
