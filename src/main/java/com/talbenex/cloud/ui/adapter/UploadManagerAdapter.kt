/*
 * Renders upload-queue rows from FileInfoBean items. The status value picks the state label, its
 * colour, the progress bar drawable and which of takeoff or progress_off is visible. Statuses 0
 * and 1 differ only in label text and colour, and 3 swaps in a different drawable and fills the
 * bar. After the status branch, every row writes transferred and total size text into
 * progress_off, computed from fileSize and the percentage in progress. A status outside 0 to 3
 * matches no branch, so only the name, model and size text are set.
 */
package com.talbenex.cloud.ui.adapter

import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.util.getFormatSize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import me.hgj.jetpackmvvm.base.appContext

/**
 * Binds one upload row per FileInfoBean, with UploadManager's statuses: 0 waiting and 1 uploading
 * show a progress bar, 2 complete and 3 failed show the takeoff view instead of the size text.
 */
class UploadManagerAdapter(data: MutableList<FileInfoBean>) :
    BaseQuickAdapter<FileInfoBean, BaseViewHolder>(R.layout.item_upload_manager_layout,data) {
    override fun convert(holder: BaseViewHolder, item: FileInfoBean) {
        // Keeps only the part after the last slash; with no slash lastIndexOf gives -1, so the
        // whole name is shown.
        holder.setText(R.id.gcode_name, item.filename.substring(item.filename.lastIndexOf("/")+1))
        holder.setText(R.id.model_name, item.modelName)
        when(item.status){
            0->{
                holder.setText(R.id.state, appContext.getString(R.string.waiting))
                    .setTextColor(
                        R.id.state, ContextCompat.getColor(
                            context,
                            R.color.color_4ED07E
                        )
                    )
                holder.setVisible(R.id.takeoff, false)
                holder.setVisible(R.id.progress_off,true)
                val drawable = ContextCompat.getDrawable(context, R.drawable.file_progress_bar)
                // Copies the current drawable's bounds onto the replacement so the new drawable is
                // drawn at the bar's existing size rather than with empty bounds.
                drawable?.bounds = holder.getView<ProgressBar>(R.id.progress).progressDrawable.bounds
                holder.getView<ProgressBar>(R.id.progress).progressDrawable = drawable
                // progress is read as a percentage, matching the divide by 100 used for the size
                // text below.
                holder.getView<ProgressBar>(R.id.progress).progress = item.progress
            }
            1->{
                holder.setText(R.id.state, appContext.getString(R.string.ing))
                    .setTextColor(
                        R.id.state, ContextCompat.getColor(
                            context,
                            R.color.color6C75FF
                        )
                    )
                holder.setVisible(R.id.takeoff, false)
                holder.setVisible(R.id.progress_off,true)
                val drawable = ContextCompat.getDrawable(context, R.drawable.file_progress_bar)
                drawable?.bounds = holder.getView<ProgressBar>(R.id.progress).progressDrawable.bounds
                holder.getView<ProgressBar>(R.id.progress).progressDrawable = drawable
                holder.getView<ProgressBar>(R.id.progress).progress = item.progress
            }
            2->{
                // Completed rows only switch visibility; the bar's drawable and value are not
                // touched here.
                holder.setText(R.id.state, appContext.getString(R.string.complete))
                holder.setVisible(R.id.takeoff, true)
                holder.setVisible(R.id.progress_off,false)
            }
            3->{
                holder.setText(R.id.state, context.getString(R.string.failed))
                    .setTextColor(R.id.state, ContextCompat.getColor(context, R.color.color_EF4132))
                holder.setVisible(R.id.takeoff, true)
                holder.setVisible(R.id.progress_off,false)
                // Failed rows use the _r drawable, and the bar is forced to 100 whatever
                // item.progress holds.
                val drawable = ContextCompat.getDrawable(context, R.drawable.file_progress_bar_r)
                drawable?.bounds = holder.getView<ProgressBar>(R.id.progress).progressDrawable.bounds
                holder.getView<ProgressBar>(R.id.progress).progressDrawable = drawable
                holder.getView<ProgressBar>(R.id.progress).progress = 100
            }
        }
        // Example: fileSize 2048 with progress 50 gives 2048.0 * 50 / 100 = 1024.0, so the text is
        // getFormatSize(1024.0) + "/" + getFormatSize(2048.0). This runs for statuses 2 and 3 too,
        // where progress_off is hidden.
        holder.setText(
            R.id.progress_off, getFormatSize(
                item.fileSize.toDouble() * item.progress / 100.00
            ) + "/" + getFormatSize(item.fileSize.toDouble())
        )
    }
}
