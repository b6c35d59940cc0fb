package com.talbenex.cloud.ui.fragment

import me.hgj.jetpackmvvm.network.AppException
import app.ui.common.showCenteredToast

internal object ErrorMessageToast : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        showErrorMessage(it)
    }

    private fun showErrorMessage(it: AppException) {
        showCenteredToast(it.errorMsg)
    }
}
