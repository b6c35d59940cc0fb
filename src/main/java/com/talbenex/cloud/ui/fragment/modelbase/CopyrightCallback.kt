package com.talbenex.cloud.ui.fragment.modelbase

import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.CopyrightResponse
import app.ui.common.showCenteredToast

class CopyrightCallback internal constructor(private val fragment: ModelDetailFragment) :
    Function1<ApiResponse<CopyrightResponse?>, Unit> {
    override operator fun invoke(it: ApiResponse<CopyrightResponse?>) {
        onCopyrightResult(it)
    }

    fun onCopyrightResult(it: ApiResponse<CopyrightResponse?>) {
        if (!it.isSucces()) {
            showCenteredToast(it.msg)
        } else {
            // The data, which may be null, is stored before showCopyrightPopup runs, so the
            // fragment already holds it.
            fragment.setCopyrightResponse(it.data)
            fragment.showCopyrightPopup()
        }
    }
}
