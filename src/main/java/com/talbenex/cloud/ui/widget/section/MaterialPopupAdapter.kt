/*
 * Binds each Material row: the name goes into the filament text view, and the image is loaded with
 * Glide using a 500 ms cross-fade. The name is visible only on the row whose adapter position
 * equals clickPosition.
 */
package com.talbenex.cloud.ui.widget.section

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.Material
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MaterialPopupAdapter(data: MutableList<Material>) :
    BaseQuickAdapter<Material, BaseViewHolder>(R.layout.item_fragment_machine_filament, data) {
    override fun convert(holder: BaseViewHolder, item: Material) {
        holder.setText(R.id.tv_filament, item.name)
        val requestBuilder: RequestBuilder<Drawable> =
            Glide.with(context).load(item.img)
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(500))
        requestBuilder.into(holder.getView<ImageView>(R.id.iv_filament))
        // Both branches set visibility, so a recycled row from a previously selected position does
        // not keep its name showing.
        if (clickPosition == holder.adapterPosition) {
            holder.setVisible(R.id.tv_filament, true)
        } else {
            holder.setVisible(R.id.tv_filament, false)
        }
    }
}
