// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not served): the base activity the app's
// screens extend. It sets the layout, makes the screen's ViewModel and runs the set-up hooks.
package me.hgj.jetpackmvvm.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.base.viewmodel.getVmClazz

abstract class BaseVmActivity<VM : BaseViewModel> : AppCompatActivity() {

    lateinit var mViewModel: VM

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()

    abstract fun showLoading(message: String = "请求网络中...")

    abstract fun dismissLoading()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        mViewModel = ViewModelProvider(this).get(getVmClazz(this))
        mViewModel.loadingChange.showDialog.observe(this) { showLoading(it) }
        mViewModel.loadingChange.dismissDialog.observe(this) { dismissLoading() }
        initView(savedInstanceState)
        createObserver()
    }
}
