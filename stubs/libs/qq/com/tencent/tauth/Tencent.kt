// Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in and share SDK that is not rebuilt:
// it keeps the last share it was handed and tells the listener it was cancelled, as no QQ app
// is there to take it.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class Tencent private constructor(val appId: String) {
    var lastShare: Bundle? = null
        private set

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) {
        lastShare = params
        listener.onCancel()
    }

    companion object {
        @JvmStatic
        fun createInstance(appId: String, context: Context) = Tencent(appId)

        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean = false
    }
}
