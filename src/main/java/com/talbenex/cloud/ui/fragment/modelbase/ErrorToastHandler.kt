package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.network.AppException as a
import app.ui.common.showCenteredToast

object ErrorToastHandler : (a) -> Unit {
    override operator fun invoke(it: a) {
        showError(it)
    }

    /**
     * Only the value of it.errorMsg is passed on, to showCenteredToast.
     */
    fun showError(it: a) {
        showCenteredToast(it.errorMsg)
    }
}
