// Stand-in for the Weibo SDK (see ../api/Messages.kt): no Weibo app is installed here, so a share
// is kept and reported as cancelled when its result comes back.
package com.sina.weibo.sdk.openapi

import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareCallback

class IWBAPI internal constructor(val context: Context) {
    var lastShare: WeiboMultiMessage? = null
        private set

    fun isWBAppInstalled(): Boolean = false

    /**
     * onlyClient is ignored and nothing is shared; the message is only kept.
     */
    fun shareMessage(message: WeiboMultiMessage, onlyClient: Boolean) {
        lastShare = message
    }

    fun doResultIntent(data: Intent?, callback: WbShareCallback) {
        if (data != null) callback.onCancel()
    }
}

object WBAPIFactory {
    @JvmStatic
    fun createWBAPI(context: Context) = IWBAPI(context)
}
