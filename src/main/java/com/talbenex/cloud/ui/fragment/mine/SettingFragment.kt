/*
 * Builds the settings screen: a five-row list handled by position, a logout button guarded by a
 * confirmation popup, and two underlined links that open UserAgreementActivity with a type extra.
 * Logout runs in two steps. The popup's confirm action calls logout, which asks SettingViewModel
 * to log out. createObserver then routes loginOutResult to onLogoutState, which clears the cached
 * session and opens the login screen only when the response reports success. A versionInfo
 * observer is also registered and passed to onVersionState.
 */
package com.talbenex.cloud.ui.fragment.mine

import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.ext.parseState
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.VersionInfo
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ui.activity.UserAgreementActivity
import com.talbenex.cloud.ui.adapter.SimpleTextAdapter
import com.talbenex.cloud.ui.viewmodel.SettingViewModel
import com.talbenex.cloud.util.CacheDataManager
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.bugly.beta.Beta
import app.ui.common.showCenteredToast
import app.ui.common.showShortToast
import com.blankj.utilcode.util.AppUtils
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

class SettingFragment : BaseFragment<SettingViewModel>() {
    private val viewModel: SettingViewModel by viewModels()

    override fun layoutId(): Int {
        return R.layout.setting_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(),  requireView().findViewById(R.id.center_head))
        StatusBarUtil.setLightMode(requireActivity())

        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            onBackClick(it)
        }

        // The order of this list sets the positions matched in onItemClick, so reordering it
        // changes which action each row triggers.
        val stringList = mutableListOf(
            getString(R.string.LanguageSwitch), getString(R.string.account_security),
            getString(R.string.About), getString(R.string.Version), getString(R.string.ClearCache)
        )
        val adapter = SimpleTextAdapter(stringList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The lambda's adapter parameter shadows the local adapter; onItemClick receives the one
        // the library passes in.
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        requireView().findViewById<TextView>(R.id.login_out).setOnClickListener {
            onLogoutClick(it)
        }
        // Assigning flags replaces the paint's existing flags with the underline flag alone rather
        // than adding it to them.
        requireView().findViewById<TextView>(R.id.privacy_policy).paint.flags =  Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.user_agreement).paint.flags =  Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.user_agreement).setOnClickListener {
            onUserAgreementClick(it)
        }
        requireView().findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            onPrivacyPolicyClick(it)
        }
    }


    /*
    * 退出登录
    * */
    private fun onLogoutState(state: ResultState<ApiResponse<Any>>) {
        // The error branch toasts the error message. The success branch checks isSucces, so only a
        // confirmed logout clears local state.
        parseState(state, { apiResponse ->
            if (apiResponse.isSucces()) {
                showCenteredToast(apiResponse.msg)
                //清除用户信息数据
                CacheUtil.setUser(null)
                // The cached user, login flag and message count are all cleared before navigating,
                // so the cache holds no session when the login screen opens.
                CacheUtil.setIsLogin(false)
                CacheUtil.messageCount = 0
                val navController = nav()
                val bundle = Bundle().apply {
                    // Passes isInvalid=true in the arguments of the login destination.
                    putBoolean("isInvalid", true)
                }
                navController.navigateAction(R.id.loginFragment, bundle)
            } else {
                showCenteredToast(apiResponse.msg)
            }
        }, {
            // Handle error
            showCenteredToast(it.errorMsg)
        })
    }

    /*
    * 获取版本信息
    * */
    private fun onVersionState(result: ResultState<VersionInfo>) {
        parseState(result, { versionInfo ->
            AppUtils.getAppVersionCode()
            val latestVersionCode = versionInfo.versionCode
        })
    }

    private fun onBackClick(view: View) {
        val navController = nav()
        navController.navigateUp()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions follow stringList: 0 language, 1 account security, 2 about, 3 version, 4 clear
        // cache. Any other position does nothing.
        when (position) {
            0 -> {
                nav().navigateAction(R.id.languageFragment, null)
            }

            1 -> {
                nav().navigateAction(2131296402, null)
            }

            2 -> {
                val intent = Intent().apply {
                    // This opens the same activity as the agreement links and differs only in the
                    // type extra: 4 here, 1 and 2 for the links.
                    putExtra("type",4)
                    setClass(requireContext(), UserAgreementActivity::class.java)
                }
                startActivity(intent)
            }

            3 -> {
                // 更新
                Beta.checkUpgrade()
                // Reads the upgrade info right after the check call; a null value shows the
                // not_update toast.
                if (Beta.getUpgradeInfo() == null) {
                    showCenteredToast(getString(R.string.not_update))
                }
            }

            4 -> {
                // 清除缓存
                CacheDataManager.clearAllCache(activity as AppCompatActivity)
                // Redraws only the clear-cache row after the cache is cleared.
                adapter.notifyItemChanged(position)
                showShortToast(getString(R.string.clean_tips))
            }
        }
    }

    private fun onLogoutClick(view: View) {
        // Only the confirm action calls logout. Cancel has no listener, false keeps the cancel
        // button shown, and the last argument supplies the popup's layout.
        XPopup.Builder(requireContext())
            .asConfirm(
                getString(R.string.Delete_account_prompt),
                getString(R.string.Confirm),
                getString(R.string.Cancel),
                getString(R.string.Delete),
                { logout() }, null, false, R.layout._xpopup_center_impl_confirm
            )
            .show()

    }

    /**
     * Only starts the request; the result comes back through loginOutResult in createObserver.
     */
    private fun logout() {
        //先调用退出登录接口
        viewModel.loginOut()
    }

    private fun onUserAgreementClick(view: View){
        val intent= Intent().apply {
            putExtra("type",1)
            setClass(requireContext(), UserAgreementActivity::class.java)
        }
        startActivity(intent)
    }

    private fun onPrivacyPolicyClick(view: View){
        val intent= Intent().apply {
            putExtra("type",2)
            setClass(requireContext(), UserAgreementActivity::class.java)
        }
        startActivity(intent)
    }

    override fun createObserver() {
        // The logout result is observed with the fragment as owner, and version info with the
        // view's lifecycle.
        viewModel.loginOutResult.observe(this) { state ->
            onLogoutState(state)
        }
        viewModel.versionInfo.observe(viewLifecycleOwner) { versionInfo ->
            onVersionState(versionInfo)
        }
    }
}
