package com.talbenex.cloud.ui.fragment.workbench

import app.ui.common.util.showCenteredToast
import j.a.a.c.a

/**
 * Shows the message from it.a() as a centred toast and changes no view.
 */
object ErrorToastHandler : (a) -> Unit {
    private fun showErrorToast(it: a) {
        showCenteredToast(it.a())
    }

    override fun invoke(p1: a) {
        showErrorToast(p1)
    }
}
