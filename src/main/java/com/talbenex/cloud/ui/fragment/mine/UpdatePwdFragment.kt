/*
 * Fragment screen for changing the password: it reads the old password and the two new-password
 * fields, checks the new one against a password rule and against its confirmation, then calls the
 * view model's updatePwd. The reply arrives through the same view model's resetResult, which is
 * observed once in createObserver. On a successful reply a confirm popup appears, and its confirm
 * action clears the cached user and opens login. Any other outcome shows a centered toast.
 */
package com.talbenex.cloud.ui.fragment.mine

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ext.disableView
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ext.hideSoftInputFromView
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import app.ui.common.isPassword
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState
import kotlinx.android.synthetic.main.fragment_update_pwd.*

/**
 * @Description:修改密码
 */

class UpdatePwdFragment : BaseFragment<LoginAndRegisterViewModel>() {


    override fun layoutId(): Int = R.layout.fragment_update_pwd

    // Fragment-scoped instance; updatePwd is called on it and resetResult is read from it, so both
    // sides must stay on this one instance.
    private val viewModel: LoginAndRegisterViewModel by viewModels()


    private val textWatcherHelper by lazy { TextWatcherHelper() }

    override fun createObserver() {
        // Each ResultState posted after updatePwd is handed to handleResultState.
        viewModel.resetResult.observe(this) {
            handleResultState(it)
        }
    }

    private fun handleResultState(resultState: ResultState<ApiResponse<Any>>) {
        // parseState splits request success from request error, but a delivered response can still
        // report failure through isSucces, so both paths end in a toast with the server or error
        // message.
        parseState(resultState, {
                if (it.isSucces()) {
                    val builder = XPopup.Builder(requireContext())
                    builder.isDestroyOnDismiss(true)
                    // Only the confirm action logs out; the cancel listener is null.
                    builder.asConfirm(
                        getString(R.string.tips),
                        it.msg,
                        getString(R.string.btn_cancel) ,
                        getString(R.string.confirm) ,
                        { logoutAndNavigate() },
                        null,
                        true,
                        R.layout.layout_xpop_custom_bottom_popup
                    ).show()
                } else {
                    showCenteredToast(it.msg)

                }
            },
            {
                showCenteredToast(it.errorMsg)
            }
        )
    }

    private fun logoutAndNavigate() {
        // The cached user is cleared before navigating, and login receives isInvalid = true.
        CacheUtil.setUser(null)
        nav().navigateAction(R.id.action_pager_fragment_to_loginFragment, Bundle().apply {
            putBoolean("isInvalid", true)
        })
    }


    override fun initView(savedInstanceState: Bundle?) {

        requireActivity().run {
            StatusBarUtil.setTransparentForImageViewInFragment(this, personal_head)
            StatusBarUtil.setLightMode(this)
        }
        title.text = getString(R.string.update_pwd)

        back_image.setOnClickListener { onBackClick(it) }

        // The three password fields are registered with the helper, with save_btn as its target
        // view.
        textWatcherHelper.setTargetView(save_btn).addViews(
            old_password_edt,
            password_edt,
            password_edt2
        )

        save_btn.setOnClickListener { onSaveClick(it) }
    }

    /**
     * 返回上个页面
     */
    private fun onBackClick(view: View) {
        nav().navigateUp()
        activity.hideSoftInputFromActivity()
    }

    /**
     * 校验输入框数据 进行修改密码
     */
    private fun onSaveClick(view: View) {
        // The button is disabled at the start of every tap, before any validation runs.
        save_btn.disableView()
        viewModel.tip.value = old_password_edt.text.toString()
        viewModel.password.value = password_edt.text.toString()
        viewModel.prompt.value = password_edt2.text.toString()
        // The rule check runs before the match check, so new "abc" with confirmation "abd" gets
        // the password_rules toast, not the mismatch one.
        if (!isPassword(viewModel.password.value)) {
            showToastResId(R.string.password_rules)
            return
        }
        if (viewModel.password.value == viewModel.prompt.value)
            viewModel.updatePwd(
                viewModel.tip.value,
            viewModel.password.value,
            viewModel.prompt.value
        )
        else
            showToastResId(R.string.two_passwords_are_different)
    }

}
