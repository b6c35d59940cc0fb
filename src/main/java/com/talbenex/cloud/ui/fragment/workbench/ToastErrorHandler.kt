package com.talbenex.cloud.ui.fragment.workbench

import app.ui.common.util.showCenteredToast
import j.a.a.c.a

/**
 * Same behaviour as ErrorToastHandler: toast only, no view change.
 */
object ToastErrorHandler : (a) -> Unit {
    private fun showErrorToast(it: a) {
        showCenteredToast(it.a())
    }

    override fun invoke(p1: a) {
        showErrorToast(p1)
    }
}
