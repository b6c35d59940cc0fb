/*
 * Error callback that shows the AppException message as a centred toast, then checks switch_video
 * in the PrintingProjectDetailsFragment view; requireView throws if that view no longer exists.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.widget.Switch
import app.ui.common.showCenteredToast
import com.talbenex.cloud.R
import me.hgj.jetpackmvvm.network.AppException

class ErrorSwitchOnHandler(private val fragment: PrintingProjectDetailsFragment) :
    (AppException) -> Unit {
    private fun handleErrorSwitchOn(it: AppException) {
        showCenteredToast(it.errorMsg)
        fragment.requireView().findViewById<Switch>(R.id.switch_video).isChecked = true
    }

    override fun invoke(p1: AppException) {
        handleErrorSwitchOn(p1)
    }
}
