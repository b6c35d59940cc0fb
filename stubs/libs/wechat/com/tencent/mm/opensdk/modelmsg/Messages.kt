// Stand-in for the WeChat OpenSDK (see ../openapi/IWXAPI.kt): what a share request carries.
package com.tencent.mm.opensdk.modelmsg

class WXWebpageObject {
    var webpageUrl: String? = null
}

class WXMediaMessage(val mediaObject: WXWebpageObject) {
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null
}

class SendMessageToWX {
    class Req {
        var transaction: String? = null
        var message: WXMediaMessage? = null
        var scene = 0
    }
}
