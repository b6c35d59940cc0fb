/*
 * Error callback for delete results: shows a fixed "error" toast and ignores the exception's own
 * message.
 */
package com.talbenex.cloud.ui.fragment

import me.hgj.jetpackmvvm.network.AppException
import app.ui.common.showCenteredToast

internal object ErrorToast : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        showError(it)
    }

    private fun showError(it: AppException) {

        showCenteredToast("error")
    }
}
