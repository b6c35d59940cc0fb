/*
 * Sets up process-wide services when the app starts: screen-size adaptation, MMKV key-value
 * storage, LoadSir load-state pages, the video player engine, Umeng pre-initialisation and a fixed
 * zh-CN locale on the application resources. The application is also a ViewModelStoreOwner.
 * ViewModels fetched through getAppViewModelProvider live in its single store for the whole
 * process and are shared by every screen. BaseActivity and BaseFragment read AppViewModel this
 * way. The store is only created inside onCreate, so nothing may request it earlier.
 * startLoginMainActivity relaunches MainActivity with a "login" extra.
 */
package com.talbenex.cloud

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.talbenex.cloud.ui.activity.MainActivity
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure

import me.jessyan.autosize.AutoSizeConfig

import app.ui.loadstate.EmptyCallback
import app.ui.loadstate.ErrorCallback
import app.ui.loadstate.LoadingCallback
import app.ui.loadstate.NoNetworkCallback
import app.ui.loadstate.PlaceholderCallback
import app.ui.loadstate.RetryCallback
import app.ui.loadstate.TimeoutCallback

import java.util.Locale

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

class MyApplication : Application(), ViewModelStoreOwner {
    /**
     * Filled on the first getViewModelFactory call and reused afterwards.
     */
    private var viewModelFactory: ViewModelProvider.Factory? = null
    /**
     * lateinit, so getViewModelStore throws UninitializedPropertyAccessException if it is called
     * before onCreate has run.
     */
    private lateinit var mAppViewModelStore: ViewModelStore

    companion object {
        lateinit var instance: MyApplication
    }

    override fun getViewModelStore(): ViewModelStore {
        return mAppViewModelStore
    }

    override fun onCreate() {
        super.onCreate()
        // Created first, so the store exists before any later startup step could reach
        // getViewModelStore.
        mAppViewModelStore = ViewModelStore()
        //初始化组件
        AutoSizeConfig.getInstance().setLog(false)
        // Set before AutoSizeConfig.init runs so code reached during init can use
        // MyApplication.instance.
        instance = this
        AutoSizeConfig.getInstance().init(this,false)


        //MMKV 是基于 mmap 内存映射的 key-value 组件
        MMKV.initialize(this)
        // 初始化LoadSir
        LoadSir.beginBuilder().addCallback(RetryCallback())
            .addCallback(TimeoutCallback())
            .addCallback(PlaceholderCallback())
            .addCallback(NoNetworkCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()

        // Global config: each video view created afterwards plays through the IjkPlayer factory,
        // with player logging off.
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(IjkPlayerFactory.create()) // 使用Ijkplayer解码
                .build())
        //友盟

        UMConfigure.setLogEnabled(false)

        UMConfigure.preInit(
            this,
            "YOUR_UMENG_APP_KEY",
            "android"
        )
        // super.getResources is used so the locale change below is made on the application's base
        // resources.
        val resources = super.getResources()
        val displayMetrics = resources.displayMetrics
        val locale = Locale("zh", "CN")
        val configuration = resources.configuration
        // Three ways to set the same zh-CN locale, by API level. N and above also sets the locale
        // list, 17 and above uses setLocale, and older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale))
            createConfigurationContext(configuration)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }
        // Applies the changed configuration to these resources in place. Strings loaded from them
        // afterwards resolve for zh-CN.
        resources.updateConfiguration(configuration, displayMetrics)



    }


    /**
     * Returns the single AndroidViewModelFactory bound to this Application, created on first use.
     */
    fun getViewModelFactory(): ViewModelProvider.Factory {
        if (viewModelFactory == null) {
            viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
        }
        return viewModelFactory!!
    }


    /**
     * 获取一个全局的ViewModel
     */
    fun getAppViewModelProvider(): ViewModelProvider {
        // Each call builds a new provider over the same store, so asking for one ViewModel class
        // always returns the same instance.
        return ViewModelProvider(this, this.getViewModelFactory())
    }


    /**
     * 重新启动APP，注销到登录页面
     */
    fun startLoginMainActivity() {
        val intent = Intent()
        intent.putExtra("login", "login")
        intent.setClass(this, MainActivity::class.java)
        // NEW_TASK is required because the activity is started from the Application context, not
        // from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
