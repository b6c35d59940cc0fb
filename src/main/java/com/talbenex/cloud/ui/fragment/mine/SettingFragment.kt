package com.talbenex.cloud.ui.fragment.mine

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
import app.ui.common.j_2
import g.c.a.a.d_2
import j.a.a.b.c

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

        // List order matters: onItemClick handles rows by position, so reordering this list
        // changes which action each row runs.
        val stringList = listOf(
            getString(R.string.LanguageSwitch), getString(R.string.Version),
            getString(R.string.ClearCache), getString(R.string.About), getString(R.string.Logout)
        )
        val adapter = SimpleTextAdapter(stringList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        requireView().findViewById<TextView>(R.id.login_out).setOnClickListener {
            onLogoutClick(it)
        }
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
    private fun onLogoutState(state: j.a.a.d.a<ApiResponse<Any>>) {
        // Handles the result of loginOut(); the local session is cleared only when the server
        // reports success.
        j.a.a.b.a.e(this, state, { apiResponse ->
            if (apiResponse.isSucces) {
                j_2.j(apiResponse.msg)
                //清除用户信息数据
                CacheUtil.user = null
                // Resets the message count together with the user so no badge from the old account
                // remains.
                CacheUtil.messageCount = 0
                val navController = c.b(this)
                val bundle = Bundle().apply {
                    // Passes isInvalid=true so the login screen is told it was reached through
                    // logout.
                    putBoolean("isInvalid", true)
                }
                // Goes to the login screen using only the navController, destination and bundle;
                // the remaining arguments keep their defaults.
                c.d(navController, R.id.loginFragment, bundle, 0L, 4, null)
            } else {
                j_2.j(apiResponse.msg)
            }
        }, {
            // Handle error
            j_2.j(it.a())
        }, null, 8, null)
    }

    /*
    * 获取版本信息
    * */
    private fun onVersionState(result: j.a.a.d.a<VersionInfo>) {
        j.a.a.b.a.e(this, result, { versionInfo ->
            d_2.a()
            val latestVersionCode = versionInfo.versionCode
        }, null, null, 12, null)
    }

    private fun onBackClick(view: View) {
        val navController = c.b(this)
        navController.navigateUp()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (position) {
            0 -> {
                // Position 0 matches the first label in stringList.
                c.d(c.b(this), R.id.languageFragment, null, 0L, 6, null)
            }

            1 -> {
                // Position 1 goes to a destination given by a raw resource id rather than an R.id
                // constant.
                c.d(c.b(this), 2131296402, null, 0L, 6, null)
            }

            2 -> {
                // Type 4 tells UserAgreementActivity which content to show; the agreement uses 1
                // and the privacy policy uses 2.
                val intent = Intent().apply {
                    putExtra("type",4)
                    setClass(requireContext(), UserAgreementActivity::class.java)
                }
                startActivity(intent)
            }

            3 -> {
                // 更新
                Beta.checkUpgrade()
                if (Beta.getUpgradeInfo() == null) {
                    j_2.j(getString(R.string.not_update))
                }
            }

            4 -> {
                // 清除缓存
                CacheDataManager.clearAllCache(activity as AppCompatActivity)
                // Rebinds this row so any cache figure it shows is refreshed after clearing.
                adapter.notifyItemChanged(position)
                j_2.e(getString(R.string.clean_tips))
            }
        }
    }

    private fun onLogoutClick(view: View) {
        // Confirmation dialog; logout() runs only from its confirm callback, so cancelling sends
        // no request.
        g.j.b.a.a_2(context)
            .c(
                getString(R.string.Delete_account_prompt),
                getString(R.string.Confirm),
                getString(R.string.Cancel),
                getString(R.string.Delete),
                { logout() }, null, false, R.layout._xpopup_center_impl_confirm
            )
            .show()

    }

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
        viewModel.loginOutResult.observe(this) { state ->
            onLogoutState(state)
        }
        // Unlike loginOutResult, this is tied to the view lifecycle, so it stops when the view is
        // destroyed.
        viewModel.versionInfo.observe(viewLifecycleOwner) { versionInfo ->
            onVersionState(versionInfo)
        }
    }
}
