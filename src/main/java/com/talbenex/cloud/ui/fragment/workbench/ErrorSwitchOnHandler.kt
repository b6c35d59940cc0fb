package com.talbenex.cloud.ui.fragment.workbench

import android.widget.Switch
import app.ui.common.util.showCenteredToast
import com.talbenex.cloud.R
import j.a.a.c.a

/**
 * On error the video switch goes back to on, undoing a switch-off that failed.
 */
class ErrorSwitchOnHandler(private val fragment: PrintingProjectDetailsFragment) :
    (a) -> Unit {
    private fun handleErrorSwitchOn(it: a) {
        showCenteredToast(it.a())
        fragment.requireView().findViewById<Switch>(R.id.switch_video).isChecked = true
    }

    override fun invoke(p1: a) {
        handleErrorSwitchOn(p1)
    }
}
