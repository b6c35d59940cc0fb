/*
 * Binds the edit popup's text rows. Only the first row shows the publish switch, and its state is
 * read from the shared ModelEditBottomPopup.isCheck field.
 */
package com.talbenex.cloud.ui.widget

import android.widget.Switch
import com.talbenex.cloud.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModelEditAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.model_edit_bottom_popup_item, data) {


    override fun convert(holder: BaseViewHolder, item: String) {
        // Rows are recycled, so every other position must hide the switch again explicitly.
        if (holder.adapterPosition == 0) {
            holder.setVisible(R.id.model_is_publish_switch, true)
            val switch = holder.getView<Switch>(R.id.model_is_publish_switch)
            switch.isChecked = ModelEditBottomPopup.isCheck
        } else {
            holder.setVisible(R.id.model_is_publish_switch, false)
        }
        holder.setText(R.id.title, item)
    }
}
