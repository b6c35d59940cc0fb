/*
 * Error callback for the save request: shows the error message, then clears the fragment's
 * uploading flag so the commit button can send again.
 */
package com.talbenex.cloud.ui.fragment

import me.hgj.jetpackmvvm.network.AppException
import app.ui.common.showCenteredToast

internal class UploadErrorHandler(private val fragment: UploadModelFragment) : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        handleUploadError(it)
    }

    private fun handleUploadError(it: AppException) {
        showCenteredToast(it.errorMsg)
        fragment.uploading=false
    }
}
