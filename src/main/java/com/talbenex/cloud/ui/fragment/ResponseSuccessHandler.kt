/*
 * Success callback for delete results: shows "success" only when the HTTP status is exactly 200,
 * and nothing for other codes.
 */
package com.talbenex.cloud.ui.fragment

import app.ui.common.showCenteredToast
import retrofit2.Response

internal object ResponseSuccessHandler : (Response<Void?>) -> Unit {
    override fun invoke(it: Response<Void?>) {
        checkResponse(it)
    }

    private fun checkResponse(it: Response<Void?>) {
        if (it.code() == 200) {
            showCenteredToast("success")
        }
    }
}
