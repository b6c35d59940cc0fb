// Stand-in for XPopup (see ../XPopup.kt): screen sizes.
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    @JvmStatic
    fun getAppHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Gives the same value as getAppHeight, unlike XPopup's, which counts the system bars too.
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
