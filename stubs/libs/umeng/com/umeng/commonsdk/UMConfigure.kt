// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk), a service SDK that is not rebuilt:
// it keeps what the app hands it and sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    var logEnabled = false
        private set
    var appKey: String? = null
        private set
    var channel: String? = null
        private set

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        this.channel = channel
    }
}
