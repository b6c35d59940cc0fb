package com.talbenex.cloud.ui.fragment

import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.CopyrightResponse
import app.ui.common.showCenteredToast

internal class CopyrightResponseHandler(private val fragment: UploadModelFragment) : (ApiResponse<CopyrightResponse>) -> Unit {
    override fun invoke(it: ApiResponse<CopyrightResponse>) {
        handleCopyrightResponse(it)
    }

    private fun handleCopyrightResponse(it: ApiResponse<CopyrightResponse>) {
        if (it.isSucces()) {
            fragment.copyright = it.data
            if (fragment.copyrightMode==1){
                fragment.showCopyrightPopup()
            }else if (fragment.copyrightMode==2){
                fragment.showCopyrightPicker()
            }
        } else {
            showCenteredToast(it.msg)
        }
    }
}
