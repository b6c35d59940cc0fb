/*
 * Handles JPush callbacks and relays the useful ones to the rest of the app. The registration ID
 * is cached and broadcast. Notification extras and custom-message extras are rebroadcast, and each
 * arriving notification also increments a counter. An opened notification starts MainActivity with
 * its title, content and extras. The other callbacks only log or defer to the superclass. All
 * broadcasts share one action and are limited to this app's package, so listeners tell them apart
 * by the "rid" or "msg" extra.
 */
package com.talbenex.cloud.ui.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.talbenex.cloud.ui.activity.MainActivity
import com.talbenex.cloud.util.CacheUtil

class PushMessageReceiver : JPushMessageReceiver() {
    /**
     * Log tag used by every callback here.
     */
    val TAG = "PushMessageReceiver"
    // 接收注册成功的广播，在其中获取RegistrationID
    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegister] $registrationId")
        // Kept in CacheUtil so the ID is still available after this one-shot broadcast.
        CacheUtil.setRegistrationId(registrationId)
        val broadcast = Intent("com.talbenex.cloud.message");
        broadcast.putExtra("rid", registrationId)
        // setPackage limits delivery to receivers inside this app.
        broadcast.setPackage(context.packageName)
        context.sendBroadcast(broadcast)
    }


    // 通知到达时执行。
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {

        // Counts every arriving notification; nothing in this class resets it.
        CacheUtil.messageCount++
        val broadcast = Intent("com.talbenex.cloud.message");
        broadcast.putExtra("msg",message.notificationExtras)
        // With a null context no broadcast is sent, but the counter above has already been
        // incremented.
        broadcast.setPackage(context?.packageName)
        context?.sendBroadcast(broadcast)
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        Log.e(TAG, "[onConnected] $connected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        val nActionExtra = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
        // A click without the action extra is logged and otherwise ignored.
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        // Only three action values are known, and every branch just logs.
        when (nActionExtra) {
            "my_extra1" -> {
                Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
            }
            "my_extra2" -> {
                Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
            }

            "my_extra3" -> {
                Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
            }
            else -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    // 收到自定义消息
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
        val broadcast = Intent("com.talbenex.cloud.message");
        // Custom-message extras use the same "msg" key as notification extras, so listeners get
        // both in the same form.
        broadcast.putExtra("msg",customMessage.extra)
        broadcast.setPackage(context.packageName)
        context.sendBroadcast(broadcast)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        // Any failure while building or starting the intent is caught and dropped.
        try {
            val openIntent =  Intent(context, MainActivity::class.java)
            val bundle = Bundle()
            bundle.putString( "cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);//标题
            bundle.putString( "cn.jpush.android.ALERT", message.notificationContent);
            bundle.putString( "cn.jpush.android.EXTRA", message.notificationExtras)
            openIntent.putExtras(bundle);
            // NEW_TASK is required when starting an activity from a receiver context; CLEAR_TOP
            // together with SINGLE_TOP brings back an existing MainActivity that is already on top
            // instead of stacking a new one.
            openIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(openIntent);
        } catch (e: Throwable) {

        }
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

    override fun onMobileNumberOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {
        // The operator-result callbacks below defer to JPushMessageReceiver and add nothing.
        super.onMobileNumberOperatorResult(context, pJPushMessage)

    }

    override fun onCheckTagOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, pJPushMessage)

    }

    override fun onTagOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, pJPushMessage)

    }

    override fun onAliasOperatorResult(context: Context?, pJPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, pJPushMessage)

    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        // Logged after the superclass has handled the settings check.
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }
}
