/*
 * Lets the user change the account email by collecting a password, a new address and a
 * verification code. A click asks the view model to send a code to the address, and a second click
 * submits all three to bind the email. Two LiveData results drive the rest of the flow. A
 * successful code send starts a sixty-second countdown on the get-code button. A successful bind
 * publishes the edited user to the shared app view model, caches it and navigates back.
 */
package com.talbenex.cloud.ui.fragment.mine

import me.hgj.jetpackmvvm.ext.parseState
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ext.hideSoftInputFromView
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper

import app.ui.common.isEmail
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.state.ResultState

class UpdateEmailFragment : BaseFragment<LoginAndRegisterViewModel>() {

    override fun layoutId(): Int = 2131493005

    val viewModel: LoginAndRegisterViewModel by viewModels()

    var user: User? = null
    val textWatcherHelper by lazy { TextWatcherHelper() }

    override fun initView(savedInstanceState: Bundle?) {

        // 替沉浸
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(), this.requireView().findViewById(R.id.personal_head)
        )
        // 状态栏图标色
        StatusBarUtil.setLightMode(requireActivity())
        // The cached user is held so that onSaveClicked can write the new address into it and
        // handleEmailUpdateState can publish and cache that same object. If the cache gives null,
        // the ?. in onSaveClicked skips the email edit.
        user = CacheUtil.getUser()
        requireView().findViewById<TextView>(R.id.title).text =
            getString(2131886187)

        requireView().findViewById<ImageView>(R.id.back_image)
            .setOnClickListener { onBackClicked(it) }

        // 保存按钮状态监听
        textWatcherHelper.setTargetView(requireView().findViewById<View>(R.id.save_btn))
            .addViews(
                requireView().findViewById(R.id.password_edt),
                requireView().findViewById(R.id.username_edt),
                requireView().findViewById(R.id.code_edt)
            )


        requireView().findViewById<TextView>(R.id.getcode)
            .setOnClickListener { onGetCodeClicked(it) }

        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener { onSaveClicked(it) }

    }

    override fun createObserver() {

        // Both observers use the fragment as lifecycle owner, so results are delivered only while
        // it is at least started.
        viewModel.registerCodeResult.observe(this) { resultState -> handleCodeSendState(resultState) }

        viewModel.bindEmailResult.observe(this) { resultState -> handleEmailUpdateState(resultState) }
    }

    /**
     * 处理修改邮箱结果
     */
    private fun handleEmailUpdateState(resultState: ResultState<ApiResponse<Any>>) {
        parseState(resultState, {
            // Only a success response publishes and caches the user. Its email was already set in
            // onSaveClicked, so the stored user carries the new address. A failed response or an
            // error only shows the message.
            if (it.isSucces()) {
                showCenteredToast(it.msg)
                appViewModel.user.value = user
                CacheUtil.setUser(user)

                nav().navigateUp()
            } else {
                showCenteredToast(it.msg)
            }
        }, {
            showCenteredToast(it.errorMsg)
        }, null)
    }

    // 验证码发送 定时器
    private var countDownTimer: CountDownTimer = object : CountDownTimer(1000 * 60, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Each tick disables the button and sets its text, color and background. onFinish is
            // the only place that makes it clickable again and swaps in the other background.
            requireView().findViewById<TextView>(R.id.getcode).isClickable = false
            requireView().findViewById<TextView>(R.id.getcode).text =
                getString(2131886300) + "(" + millisUntilFinished / 1000 + ")"
            requireView().findViewById<TextView>(R.id.getcode).setTextColor(
                ContextCompat.getColor(
                    requireContext(), 2131099706
                )
            )
            requireView().findViewById<TextView>(R.id.getcode).background = ContextCompat.getDrawable(
                    requireContext(), 2131623960
                )
        }

        override fun onFinish() {
            requireView().findViewById<TextView>(R.id.getcode).text =
                getString(2131886299)
            requireView().findViewById<TextView>(R.id.getcode).background =
                ContextCompat.getDrawable(
                    requireContext(), 2131623959
                )
            requireView().findViewById<TextView>(R.id.getcode).setTextColor(
                ContextCompat.getColor(
                    requireContext(), 2131099706
                )
            )
            requireView().findViewById<TextView>(R.id.getcode).isClickable = true
        }
    }

    /**
     * 处理验证码发送结果
     */
    private fun handleCodeSendState(resultState: ResultState<ApiResponse<Any>>) {
        parseState(resultState, {
            if (it.isSucces()) {
                showCenteredToast(it.msg)
                // The countdown starts only after the server reports success, not on click, so a
                // rejected or failed send leaves the button usable.
                countDownTimer.start()
            } else {
                showCenteredToast(it.msg)
            }
        }, {
            showCenteredToast(it.errorMsg)
        }, null)
    }


    /**
     * 获取验证码
     */
    private fun onGetCodeClicked(v: View?) {
        // The text is stored in the view model before any check, so an empty or malformed entry
        // still lands there. Only a non-empty value that passes isEmail reaches getRegisterCode.
        viewModel.account.value = requireView().findViewById<EditText>(R.id.username_edt).text.toString()
        if (viewModel.account.value.isEmpty()) {
            showToastResId(2131886263)
        } else if (!isEmail(viewModel.account.value)) {
            showToastResId(2131886320)
        } else {
            viewModel.getRegisterCode(viewModel.account.value, 1)
        }
    }

    /**
     * 保存
     */
    private fun onSaveClicked(v: View?) {
        hideSoftInputFromView(requireView().findViewById<View>(R.id.save_btn))

        viewModel.password.value = requireView().findViewById<EditText>(R.id.password_edt).text.toString()
        viewModel.account.value = requireView().findViewById<EditText>(R.id.username_edt).text.toString()
        viewModel.code.value = requireView().findViewById<EditText>(R.id.code_edt).text.toString()
        user?.user_email = requireView().findViewById<EditText>(R.id.username_edt).text.toString()
        // Checks run in a fixed order and stop at the first failure: empty password, empty email,
        // email format, empty code, then code length. The code must be exactly 4 characters, so
        // "12345" fails only the last check.
        if (viewModel.password.value.isEmpty()) {
            showToastResId(2131886461)
        } else if (viewModel.account.value.isEmpty()) {
            showToastResId(2131886263)
        } else if (!isEmail(viewModel.account.value)) {
            showToastResId(2131886320)
        } else if (viewModel.code.value.isEmpty()) {
            showToastResId(2131886201)
        } else if (viewModel.code.value.length != 4) {
            showToastResId(2131886202)
        } else {
            viewModel.bindEmail(
                viewModel.account.value,
                viewModel.password.value, viewModel.code.value
            )
        }

    }

    // 返回
    private fun onBackClicked(v: View?) {
        // Navigates up first, then hides the soft keyboard through the host activity.
        nav().navigateUp()
        activity.hideSoftInputFromActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so no further onTick or onFinish callbacks run once the fragment
        // is destroyed.
        countDownTimer.cancel()
    }
}
