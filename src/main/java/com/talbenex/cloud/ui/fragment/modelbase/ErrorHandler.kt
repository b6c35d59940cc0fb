package com.talbenex.cloud.ui.fragment.modelbase

import app.ui.common.j_2
import j.a.a.c.a

object ErrorHandler : (a) -> Unit {
    override operator fun invoke(it: a) {
        showError(it)
    }

    /**
     * Only the value of it.a() is passed on, to j_2.j.
     */
    fun showError(it: a) {
        j_2.j(it.a())
    }
}
