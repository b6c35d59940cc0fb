/*
 * Lists model files picked for upload: one row per FileInfoBean with the name after the last slash
 * and the size formatted by getFormatSize. Each row depends only on its own item.
 */
package com.talbenex.cloud.ui.adapter

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.util.getFormatSize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UploadModelFileAdapter(data: MutableList<FileInfoBean>) :
    BaseQuickAdapter<FileInfoBean, BaseViewHolder>(R.layout.item_upload_model_file,data) {
    override fun convert(holder: BaseViewHolder, item: FileInfoBean) {
        // With no slash in filename, lastIndexOf returns -1 and the full name is kept.
        holder.setText(R.id.file_name, item.filename.substring(item.filename.lastIndexOf("/")+1))
        holder.setText(R.id.file_size, getFormatSize(item.fileSize.toDouble()))
    }
}
