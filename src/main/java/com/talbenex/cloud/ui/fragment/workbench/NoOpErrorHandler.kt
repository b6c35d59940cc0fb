/*
 * Error callback that accepts an AppException and does nothing with it, showing no message.
 */
package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.network.AppException

object NoOpErrorHandler : (AppException) -> Unit {
    private fun ignoreError(it: AppException) {

    }


    override fun invoke(p1: AppException) {
        ignoreError(p1)
    }


}
