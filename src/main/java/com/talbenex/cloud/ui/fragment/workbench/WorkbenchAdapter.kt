/*
 * Binds each WorkbenchBean to an item_wb row, putting its title into item_nd and its image
 * resource into item_iv, while BaseQuickAdapter holds the list and recycles the rows.
 */
package com.talbenex.cloud.ui.fragment.workbench

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.WorkbenchBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 工作台列表适配器
 */
class WorkbenchAdapter(data: ArrayList<WorkbenchBean>) : BaseQuickAdapter<WorkbenchBean, BaseViewHolder>(
    R.layout.item_wb,
    data
) {

    override fun convert(holder: BaseViewHolder, item: WorkbenchBean) {
        holder.setText(R.id.item_nd, item.title)
        holder.setImageResource(R.id.item_iv, item.image)
    }
}
