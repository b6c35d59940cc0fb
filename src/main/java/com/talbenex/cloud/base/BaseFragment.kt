/*
 * Base for the app's fragments on top of BaseVmFragment, matching BaseActivity. It supplies empty
 * initData, lazyLoadData and createObserver defaults, 812 dp height-based screen adaptation and
 * the shared loading-dialog helpers. It also hides the soft keyboard whenever the fragment pauses.
 * appViewModel resolves through the hosting activity's application to the same process-wide
 * AppViewModel instance the activities get.
 */
package com.talbenex.cloud.base

import android.os.Bundle
import android.view.View

import com.talbenex.cloud.MyApplication
import com.talbenex.cloud.event.AppViewModel
import com.talbenex.cloud.ext.hideSoftInputFromActivity

import app.ui.common.dismissLoading as dismissLoadingDialog
import app.ui.common.showLoading as showLoadingDialog

import java.util.Objects

import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseFragment<VM : BaseViewModel> : BaseVmFragment<VM>() , CustomAdapt {

    abstract override fun layoutId(): Int

    abstract override fun initView(savedInstanceState: Bundle?)

    /**
     * Empty defaults, so subclasses override only the hooks they need.
     */
    override fun initData() {}

    override fun lazyLoadData() {}

    override fun createObserver() {
        //Fragment不需要的逻辑
    }

    //dp
    override fun getSizeInDp() = 812.0f

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun showLoading(message: String) {
        showLoadingDialog(message)
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    override fun onPause() {
        super.onPause()
       // Hides the keyboard on every pause, so it does not stay open over the next screen.
       activity.hideSoftInputFromActivity()
    }

    /**
     * The fragment's view, once created.
     */
    val root: View get() = requireView()

    /**
     * 获取一个全局的ViewModel
     */
    val appViewModel: AppViewModel by lazy {
        // requireActivity throws if the fragment is not attached. Because the value is lazy, only
        // the first access must happen while attached.
        val app = requireActivity().application as? MyApplication
        Objects.requireNonNull(app,
            "\u4f60\u7684Application\u6ca1\u6709\u7ee7\u627f\u6846\u67b6\u81ea\u5e26\u7684BaseApp\u7c7b\uff0c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528getAppViewModel\u8be5\u65b9\u6cd5")
        // Same store and class as BaseActivity.appViewModel, so fragment and activity observe one
        // instance.
        app!!.getAppViewModelProvider()[AppViewModel::class.java]
    }

}
