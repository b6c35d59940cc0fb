/*
 * Error callback that only shows the AppException's errorMsg as a centred toast, like
 * ErrorToastHandler.
 */
package com.talbenex.cloud.ui.fragment.workbench

import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.network.AppException

object ToastErrorHandler : (AppException) -> Unit {
    private fun showErrorToast(it: AppException) {
        showCenteredToast(it.errorMsg)
    }

    override fun invoke(p1: AppException) {
        showErrorToast(p1)
    }
}
