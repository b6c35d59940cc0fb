// Stand-in for BannerViewPager (see ../BannerViewPager.kt): its size helper.
package com.zhpan.bannerview.utils

import android.content.res.Resources

object BannerUtils {
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
