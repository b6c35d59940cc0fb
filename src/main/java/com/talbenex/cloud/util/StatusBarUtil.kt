package com.talbenex.cloud.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Draws screens under a transparent status bar; a header view given to
 * setTransparentForImageViewInFragment keeps its height and moves down by the bar's height.
 */
object StatusBarUtil {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 where the platform has no such dimension.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Dark status-bar icons over a light, transparent bar. */
    fun setLightMode(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Assigning replaces any flags set before.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) {
        setLightMode(activity)
        (needOffsetView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Set, not added, so a second call leaves the same margin; only views with margin
            // params move.
            it.topMargin = getStatusBarHeight(activity)
            needOffsetView.layoutParams = it
        }
    }
}
