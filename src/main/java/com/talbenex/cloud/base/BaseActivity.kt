/*
 * Base for the app's activities on top of BaseVmActivity. Subclasses supply the layout and view
 * setup, and loading-dialog calls are routed to the shared showLoading and dismissLoading helpers.
 * Screen adaptation uses an 812 dp design height. getResources reapplies that density each time
 * resources are requested. appViewModel gives every activity the same process-wide AppViewModel
 * held by MyApplication's store.
 */
package com.talbenex.cloud.base

import android.content.res.Resources
import android.os.Bundle

import com.talbenex.cloud.MyApplication
import com.talbenex.cloud.event.AppViewModel

import app.ui.common.dismissLoading as dismissLoadingDialog
import app.ui.common.showLoading as showLoadingDialog

import java.util.Objects

import me.hgj.jetpackmvvm.base.activity.BaseVmActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt

/**
 * desc   : BaseActivity
 */
abstract class BaseActivity<VM : BaseViewModel> : BaseVmActivity<VM>(), CustomAdapt {

    abstract override fun layoutId(): Int

    abstract override fun initView(savedInstanceState: Bundle?)

    override fun createObserver() {
        //BaseActivity不需要的逻辑
    }

    //dp
    override fun getSizeInDp() = 812.0f

    //以屏幕高度进行适配
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun showLoading(message: String) {
        showLoadingDialog(message)
    }

    override fun dismissLoading() {
       dismissLoadingDialog()
    }

    /**
     * 获取一个全局的ViewModel
     */
    val appViewModel: AppViewModel by lazy {
        // as? yields null when the Application is not MyApplication. requireNonNull then throws
        // NullPointerException with the given message on first access.
        val app = application as? MyApplication
        Objects.requireNonNull(app,
            "\u4f60\u7684Application\u6ca1\u6709\u7ee7\u627f\u6846\u67b6\u81ea\u5e26\u7684BaseApp\u7c7b\uff0c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528getAppViewModel\u8be5\u65b9\u6cd5")
        // The provider uses MyApplication's store, so all activities and fragments get one shared
        // AppViewModel.
        app!!.getAppViewModelProvider()[AppViewModel::class.java]
    }
    override fun getResources(): Resources {
       val res= super.getResources()
        // 812F and false repeat getSizeInDp and isBaseOnWidth, so density stays height-based even
        // when the system has reset it on these resources.
        AutoSizeCompat.autoConvertDensity(res, 812F,false)
        return res
    }

}
