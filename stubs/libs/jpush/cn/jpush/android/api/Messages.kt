// Stand-in for the JPush push SDK (cn.jpush.android), a service SDK that is not rebuilt: the
// messages it hands to the app's receiver.
package cn.jpush.android.api

class NotificationMessage(
    @JvmField var notificationTitle: String? = null,
    @JvmField var notificationContent: String? = null,
    @JvmField var notificationExtras: String? = null,
) {
    override fun toString() = "NotificationMessage{title=$notificationTitle, content=$notificationContent, extras=$notificationExtras}"
}

class CustomMessage(@JvmField var message: String? = null, @JvmField var extra: String? = null)

class CmdMessage(@JvmField var cmd: Int = 0, @JvmField var msg: String? = null)

class JPushMessage
