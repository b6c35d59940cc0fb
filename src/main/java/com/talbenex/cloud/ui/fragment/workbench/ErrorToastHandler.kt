package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.network.AppException as a
import app.ui.common.showCenteredToast

/**
 * Shows the message from it.errorMsg as a centred toast and changes no view.
 */
object ErrorToastHandler : (a) -> Unit {
    private fun showErrorToast(it: a) {
        showCenteredToast(it.errorMsg)
    }

    override fun invoke(p1: a) {
        showErrorToast(p1)
    }
}
