package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.network.AppException as a

/**
 * Swallows the error, so the caller gets no toast and no view change.
 */
object NoOpErrorHandler : (a) -> Unit {
    private fun ignoreError(it: a) {

    }


    override fun invoke(p1: a) {
        ignoreError(p1)
    }


}
