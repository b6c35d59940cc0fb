/*
 * Feeds Photo items to a zhpan banner view. Every view type inflates item_model_banner, and
 * binding is handed to ModelBannerViewHolder.loadImage.
 */
package com.talbenex.cloud.ui.adapter

import android.view.View
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Photo
import com.zhpan.bannerview.BaseBannerAdapter

class ModelBannerAdapter : BaseBannerAdapter<Photo, ModelBannerViewHolder>() {
    override fun createViewHolder(itemView: View, viewType: Int): ModelBannerViewHolder {
        return ModelBannerViewHolder(itemView)
    }

    override fun onBind(holder: ModelBannerViewHolder?, data: Photo?, position: Int, pageSize: Int) {
        // A null holder skips binding entirely, while null data is passed on to loadImage.
        holder?.loadImage(data, position, pageSize)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_model_banner
    }

}
