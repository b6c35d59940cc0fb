package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.network.AppException
import app.ui.common.showCenteredToast

/**
 * Shows the message from it.errorMsg as a centred toast and changes no view.
 */
object ErrorToastHandler : (AppException) -> Unit {
    private fun showErrorToast(it: AppException) {
        showCenteredToast(it.errorMsg)
    }

    override fun invoke(p1: AppException) {
        showErrorToast(p1)
    }
}
