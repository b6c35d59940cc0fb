// Stand-in for the Weibo SDK (see ../api/Messages.kt): a share's error.
package com.sina.weibo.sdk.common

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String?, @JvmField val errorDetail: String?)
