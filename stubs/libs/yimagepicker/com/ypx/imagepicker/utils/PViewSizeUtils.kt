// Stand-in for YImagePicker (see ../ImagePicker.kt): sizes.
package com.ypx.imagepicker.utils

import android.content.Context

object PViewSizeUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
