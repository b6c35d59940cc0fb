// Stand-in for the Weibo SDK (com.sina.weibo.sdk), a share SDK that is not rebuilt: the message
// the app builds for a share.
package com.sina.weibo.sdk.api

open class MediaObject {
    @JvmField var identify: String? = null
    @JvmField var title: String? = null
    @JvmField var description: String? = null
    @JvmField var thumbData: ByteArray? = null
    @JvmField var actionUrl: String? = null
}

class WebpageObject : MediaObject()

class TextObject {
    @JvmField var text: String? = null
}

class WeiboMultiMessage {
    @JvmField var textObject: TextObject? = null
    @JvmField var mediaObject: MediaObject? = null
}
