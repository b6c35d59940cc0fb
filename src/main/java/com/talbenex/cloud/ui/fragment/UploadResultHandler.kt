package com.talbenex.cloud.ui.fragment

import android.widget.EditText
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.UploadModelResponse
import com.talbenex.cloud.util.UploadManager
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

internal class UploadResultHandler(private val fragment: UploadModelFragment) : (ApiResponse<UploadModelResponse>) -> Unit {
    override fun invoke(it: ApiResponse<UploadModelResponse>) {
        handleUploadResponse(it)
    }

    private fun handleUploadResponse(it: ApiResponse<UploadModelResponse>) {
        if (it.isSucces()) {
            // The server must return one entry per local file, since they are paired by index. A
            // count mismatch is treated as a failure, and the next commit may try again.
            if (fragment.fileInfos.size!=it.data.files_data.size){
                showCenteredToast(fragment.getString(R.string.upload_failed))
                fragment.uploading=false
                return
            }
            it.data.files_data.indices.forEach{index->
                fragment.fileInfos[index].url=it.data.files_data[index].url
                fragment.fileInfos[index].id=it.data.id
                fragment.fileInfos[index].modelName=fragment.requireView().findViewById<EditText>(R.id.model_name_edt).text.toString()
            }

            val dataList=UploadManager.instance.getDataList()
            // This reads the manager's list, appends to it, and writes it back, so files from
            // earlier uploads are kept.
            dataList.addAll(fragment.fileInfos)
            UploadManager.instance.setDataList(dataList)

            UploadManager.instance.upload(fragment.appViewModel,fragment.requireContext())

            fragment.uploading=false
            // sourceTag comes from the "tag" argument: 1 returns to the previous screen, and any
            // other value goes to the upload queue.
            if (fragment.sourceTag==1){
                fragment.nav().navigateUp()
            } else {
                fragment.nav().navigateAction(R.id.action_uploadModelFragment_to_uploadFileManagerFragment)
            }
        } else {
            showCenteredToast(it.msg)
            fragment.uploading=false
        }
    }
}
