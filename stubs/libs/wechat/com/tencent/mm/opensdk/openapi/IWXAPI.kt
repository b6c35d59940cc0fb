// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a share SDK that is not rebuilt: its
// served jar fails bytecode verification under Robolectric. No WeChat app is installed here, so
// it says so and keeps the last request it was handed.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

class IWXAPI internal constructor(val appId: String) {
    var lastRequest: SendMessageToWX.Req? = null
        private set

    val isWXAppInstalled: Boolean get() = false

    fun sendReq(request: SendMessageToWX.Req): Boolean {
        lastRequest = request
        return false
    }
}

object WXAPIFactory {
    /**
     * The context and checkSignature are ignored here; the real factory uses checkSignature to
     * decide whether to check WeChat's signature.
     */
    @JvmStatic
    fun createWXAPI(context: Context, appId: String, checkSignature: Boolean) = IWXAPI(appId)
}
