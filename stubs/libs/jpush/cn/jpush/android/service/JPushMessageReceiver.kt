// Stand-in for the JPush push SDK (cn.jpush.android), a service SDK that is not rebuilt: the
// receiver base that turns the SDK's broadcasts into callbacks. A push is delivered to it by
// sending one of the actions below with the message's fields as extras.
package cn.jpush.android.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notification = NotificationMessage(
            intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_ALERT), intent.getStringExtra(EXTRA_EXTRA)
        )
        // Only these four actions reach a callback in this stub. The other open methods, such as
        // onConnected, onCommandResult, onNotifyMessageDismiss and the tag and alias results, are
        // never called here, while the JPush SDK calls them when those events happen.
        when (intent.action) {
            ACTION_REGISTRATION -> onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID) ?: "")
            ACTION_NOTIFICATION_RECEIVED -> onNotifyMessageArrived(context, notification)
            ACTION_NOTIFICATION_OPENED -> onNotifyMessageOpened(context, notification)
            ACTION_MESSAGE_RECEIVED -> onMessage(context, CustomMessage(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_EXTRA)))
        }
    }

    open fun onRegister(context: Context, registrationId: String) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {}
    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {}
    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {}
    open fun onMessage(context: Context, customMessage: CustomMessage) {}
    open fun onConnected(context: Context?, connected: Boolean) {}
    open fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {}
    open fun onMultiActionClicked(context: Context?, intent: Intent) {}
    open fun onMobileNumberOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {}
    open fun onCheckTagOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {}
    open fun onTagOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {}
    open fun onAliasOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {}
    open fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {}

    companion object {
        const val ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION"
        const val ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED"
        const val ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED"
        const val ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED"
        const val EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID"
        const val EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE"
        const val EXTRA_ALERT = "cn.jpush.android.ALERT"
        const val EXTRA_EXTRA = "cn.jpush.android.EXTRA"
        const val EXTRA_MESSAGE = "cn.jpush.android.MESSAGE"
    }
}

/** The SDK's long-running service; this stand-in keeps no connection. */
open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
