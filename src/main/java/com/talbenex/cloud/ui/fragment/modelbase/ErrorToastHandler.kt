package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.network.AppException
import app.ui.common.showCenteredToast

object ErrorToastHandler : (AppException) -> Unit {
    override operator fun invoke(it: AppException) {
        showError(it)
    }

    /**
     * Only the value of it.errorMsg is passed on, to showCenteredToast.
     */
    fun showError(it: AppException) {
        showCenteredToast(it.errorMsg)
    }
}
