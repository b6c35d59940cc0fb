// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): the members the app calls. It
// scales the display density so that the design size in dp spans the screen's width or height.
package me.jessyan.autosize

import android.app.Application
import android.content.res.Resources

class AutoSizeConfig private constructor() {
    var isBaseOnWidth = true
        private set
    var log = true
        private set

    /**
     * The application is ignored here: unlike AndroidAutoSize, this stub adapts no activity on its
     * own.
     */
    fun init(application: Application, isBaseOnWidth: Boolean): AutoSizeConfig {
        this.isBaseOnWidth = isBaseOnWidth
        return this
    }

    fun setLog(log: Boolean): AutoSizeConfig {
        this.log = log
        return this
    }

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

object AutoSizeCompat {
    @JvmStatic
    fun autoConvertDensity(resources: Resources, sizeInDp: Float, isBaseOnWidth: Boolean) {
        val metrics = resources.displayMetrics
        val system = Resources.getSystem().displayMetrics
        val screen = if (isBaseOnWidth) system.widthPixels else system.heightPixels
        val density = screen / sizeInDp
        metrics.density = density
        metrics.densityDpi = (density * 160).toInt()
        metrics.scaledDensity = density * (system.scaledDensity / system.density)
    }
}
