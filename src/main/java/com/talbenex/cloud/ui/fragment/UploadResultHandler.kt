package com.talbenex.cloud.ui.fragment

import android.widget.EditText
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.UploadModelResponse
import com.talbenex.cloud.util.UploadManager
import app.ui.common.j_2
import j.a.a.b.b
import j.a.a.b.d

internal class UploadResultHandler(private val fragment: UploadModelFragment) : (ApiResponse<UploadModelResponse>) -> Unit {
    override fun invoke(it: ApiResponse<UploadModelResponse>) {
        handleUploadResponse(it)
    }

    private fun handleUploadResponse(it: ApiResponse<UploadModelResponse>) {
        if (it.isSucces) {
            // The server must return one entry per local file, since they are paired by index. A
            // count mismatch is treated as a failure and returns before uploading is cleared,
            // which leaves further commits blocked.
            if (fragment.fileInfos.size!=it.data.files_data.size){
                j_2.j(fragment.getString(R.string.upload_failed))
                return
            }
            it.data.files_data.indices.forEach{index->
                fragment.fileInfos[index].url=it.data.files_data[index].url
                fragment.fileInfos[index].id=it.data.id
                fragment.fileInfos[index].modelName=fragment.requireView().findViewById<EditText>(R.id.model_name_edt).text.toString()
            }

            val dataList=UploadManager.getInstance().dataList
            // This reads the manager's list, appends to it, and writes it back, so files from
            // earlier uploads are kept.
            dataList.addAll(fragment.fileInfos)
            UploadManager.getInstance().dataList=dataList

            UploadManager.getInstance().testUpload(fragment.appViewModel,fragment.requireContext())

            fragment.uploading=false
            // sourceTag comes from the "tag" argument: 1 returns to the previous screen, and any
            // other value goes to htmlFragment.
            if (fragment.sourceTag==1){
                fragment.b().navigateUp()
            } else {
                fragment.b().d(R.id.htmlFragment)
            }
        } else {
            j_2.j(it.msg)
            fragment.uploading=false
        }
    }
}
