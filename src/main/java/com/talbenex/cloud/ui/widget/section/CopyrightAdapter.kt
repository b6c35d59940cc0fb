package com.talbenex.cloud.ui.widget.section

import android.widget.ImageView

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Copyright
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CopyrightAdapter(data: MutableList<Copyright>) :
    BaseQuickAdapter<Copyright, BaseViewHolder>(R.layout.layout_copyright_item, data) {
    override fun convert(holder: BaseViewHolder, item: Copyright) {
        holder.setText(R.id.copy_name, item.code)
        holder.setText(R.id.desc, item.desc)
        val res = Glide.with(context).load(item.icon_img)
        // The transition is set before into(), which starts the load, so the icon fades in over
        // 500 ms.
        res.transition(DrawableTransitionOptions.withCrossFade(500))
        res.into(holder.getView<ImageView>(R.id.copyright_icon))
    }
}
