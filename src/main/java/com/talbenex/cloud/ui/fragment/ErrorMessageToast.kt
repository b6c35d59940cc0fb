package com.talbenex.cloud.ui.fragment

import app.ui.common.j_2
import j.a.a.c.a

internal object ErrorMessageToast : (a) -> Unit {
    override fun invoke(it: a) {
        showErrorMessage(it)
    }

    private fun showErrorMessage(it: a) {
        j_2.j(it.a())
    }
}
