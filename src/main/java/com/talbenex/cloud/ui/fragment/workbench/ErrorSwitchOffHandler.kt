package com.talbenex.cloud.ui.fragment.workbench

import android.widget.Switch
import app.ui.common.util.showCenteredToast
import com.talbenex.cloud.R
import j.a.a.c.a

/**
 * On error the video switch goes back to off, undoing a switch-on that failed.
 */
class ErrorSwitchOffHandler(private val fragment: PrintingProjectDetailsFragment) :
    (a) -> Unit {

    private fun handleErrorSwitchOff(it: a) {
        showCenteredToast(it.a())
        fragment.requireView().findViewById<Switch>(R.id.switch_video).isChecked = false

    }

    override fun invoke(p1: a) {
        handleErrorSwitchOff(p1)
    }
}
