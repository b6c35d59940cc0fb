package com.talbenex.cloud.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseActivity
import com.talbenex.cloud.ui.viewmodel.MainViewModel
import com.talbenex.cloud.util.CacheUtil
import com.tencent.tauth.Tencent

/**
 * The launcher. Until the first-launch screen's Enter has been pressed it hands over to
 * FirstActivity; after that it hosts the navigation graph, whose start is the main screen. The
 * "login" extra opens the login screen over it.
 */
class MainActivity : BaseActivity<MainViewModel>() {

    override fun layoutId() = R.layout.activity_main

    /** PushMessageReceiver's in-app broadcast: a push message raises the unread count. */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a "msg" extra leave the count alone.
            if (intent.hasExtra("msg")) {
                // The count is read from CacheUtil rather than the intent. The event tells
                // observers to refresh.
                appViewModel.count.value = CacheUtil.messageCount
                appViewModel.messageUpdateEvent.value = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)
        wbApi = WBAPIFactory.createWBAPI(this)
        // The action must match the one PushMessageReceiver broadcasts.
        val filter = IntentFilter("com.talbenex.cloud.message")
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering this
        // action. Older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(messageReceiver, filter)
    }

    companion object {
        /** The QQ and Weibo share entries, made as the app starts. */
        var tencent: Tencent? = null
        /**
         * These are companion vars, so they outlive this activity. Each new onCreate replaces
         * them.
         */
        var wbApi: IWBAPI? = null
    }

    override fun onDestroy() {
        // This pairs with the single registration in onCreate. Unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(messageReceiver)
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // finish means Back from FirstActivity does not return here.
        if (CacheUtil.isFirst()) {
            startActivity(Intent(this, FirstActivity::class.java))
            finish()
        } else if (intent.getStringExtra("login") == "login") {
            // Restarted by MyApplication.startLoginMainActivity after the session ended.
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
                .navigate(R.id.loginFragment, bundleOf("isInvalid" to true))
        }
    }
}
