// Stand-in for the Weibo SDK (see ../api/Messages.kt): how a share ended.
package com.sina.weibo.sdk.share

import com.sina.weibo.sdk.common.UiError

interface WbShareCallback {
    fun onComplete()
    fun onError(error: UiError?)
    fun onCancel()
}
