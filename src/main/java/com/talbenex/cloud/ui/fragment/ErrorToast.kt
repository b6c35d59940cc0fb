package com.talbenex.cloud.ui.fragment

import app.ui.common.j_2
import j.a.a.c.a

internal object ErrorToast : (a) -> Unit {
    override fun invoke(it: a) {
        showError(it)
    }

    private fun showError(it: a) {

        j_2.j("error")
    }
}
