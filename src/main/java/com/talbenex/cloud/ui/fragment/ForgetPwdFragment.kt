/*
 * A password-reset screen where the user enters an email, requests a verification code, then
 * submits a new password twice along with the code. Click handlers set up in initView copy the
 * field texts into the view model's account, password, prompt and code values, check them in a
 * fixed order and call getRegisterCode or resetPwd. createObserver reacts to the matching result
 * streams by showing the server message and, on success, starting the resend countdown or
 * navigating back. codeTimer is shared between the code-result observer, which starts it, and
 * onDestroy, which cancels it.
 */
package com.talbenex.cloud.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ext.hideSoftInputFromView
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper

import app.ui.common.isEmail
import app.ui.common.isPassword
import app.ui.common.showCenteredToast
import app.ui.common.showShortToast
import app.ui.common.showToastResId

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState

/**
 * 忘记密码
 */
class ForgetPwdFragment : BaseFragment<LoginAndRegisterViewModel>() {
    /**
     * Every request and observer in this fragment goes through this instance, obtained with
     * viewModels() and so scoped to the fragment.
     */
    private val loginViewModel: LoginAndRegisterViewModel by viewModels()

    private val textWatcherHelper by lazy { TextWatcherHelper() }

    /**
     * Runs for 60 000 ms with a tick every 1 000 ms. The label suffix is the whole seconds left by
     * integer division, so 59 400 ms remaining shows "(59)". The code button stays unclickable
     * until onFinish. Each tick reads the fragment's view, which is why onDestroy cancels the
     * timer.
     */
    private val codeTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            view!!.findViewById<TextView>(R.id.getcode).isClickable = false
            view!!.findViewById<TextView>(R.id.getcode).text = getString(R.string.ac_login_re_get_code) +"(" + (millisUntilFinished / 1000).toString() + ")"
            view!!.findViewById<TextView>(R.id.getcode).setTextColor(ContextCompat.getColor(requireContext(),R.color.ac_theme_body_a80))
            view!!.findViewById<TextView>(R.id.getcode).background = ContextCompat.getDrawable(requireContext(), R.drawable.sig_get_code_bg)
        }

        // Restores the idle label and background and makes the button clickable again, so a new
        // code can be requested.
        override fun onFinish() {
            view!!.findViewById<TextView>(R.id.getcode).text = getString(R.string.ac_login_get_code)
            view!!.findViewById<TextView>(R.id.getcode).background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_common_rectangle)
            view!!.findViewById<TextView>(R.id.getcode).setTextColor(ContextCompat.getColor(requireContext(),R.color.ac_theme_body_a80))
            view!!.findViewById<TextView>(R.id.getcode).isClickable = true
        }
    }

    override fun layoutId(): Int = R.layout.fragment_forgetpwd

    override fun createObserver() {
        loginViewModel.registerCodeResult.observe(this, Observer {
            resultState->
            parseState(resultState, {
                // Only a successful response starts the countdown. A failure shows its message and
                // leaves the button clickable, so the user can retry at once.
                if (it.isSucces()){
                    showCenteredToast(it.msg)
                    codeTimer.start()
                }else{
                    showCenteredToast(it.msg)
                }
            },{
                showCenteredToast(it.errorMsg)
            })
        })

        // A successful reset pops back to the previous screen.
        loginViewModel.resetResult.observe(this, Observer {
            resultState->
            parseState(resultState, {
                if (it.isSucces()){
                    showCenteredToast(it.msg)
                    nav().navigateUp()
                }else{
                    showCenteredToast(it.msg)
                }
            },{
                showCenteredToast(it.errorMsg)
            })
        })

        loginViewModel.loginResult.observe(this, Observer {
            resultState->
            parseState(resultState, {
                // Login state, user and token go into CacheUtil, and the user is published to
                // appViewModel before navigating, so both are already set when the main screen
                // opens.
                if (it.isSucces()) {
                    showShortToast(it.msg)
                    CacheUtil.setIsLogin(true)
                    CacheUtil.setUser(it.data.user)
                    CacheUtil.setToken(it.data.token)
                    appViewModel.user.value = it.data.user
                    nav().navigateAction(R.id.action_forgetPwdFragment_to_mainFragment)
                } else {
                    showCenteredToast(it.msg)
                }
            },{
                showCenteredToast(it.errorMsg)
            })
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), view!!.findViewById(R.id.forget_pwd_rel))
        StatusBarUtil.setLightMode(requireActivity())
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener {
            nav().navigateUp()
            activity.hideSoftInputFromActivity()
        }
        // The checks run in order: email format, code length, password rule, then match. The first
        // failure shows its toast and returns without a request. For example, a valid email with
        // code "123" stops at the code-length check.
        view!!.findViewById<TextView>(R.id.save_btn).setOnClickListener {
            hideSoftInputFromView(view?.findViewById<TextView>(R.id.save_btn)!!)
            loginViewModel.account.value = view!!.findViewById<EditText>(R.id.email_edt).text.toString()
            loginViewModel.password.value = view!!.findViewById<EditText>(R.id.password_edt).text.toString()
            loginViewModel.prompt.value = view!!.findViewById<EditText>(R.id.password_edt2).text.toString()
            loginViewModel.code.value = view!!.findViewById<EditText>(R.id.code_edt).text.toString()

            if (!isEmail(loginViewModel.account.value!!)){

                showToastResId(R.string.ac_login_invalid_email_address)
                return@setOnClickListener
            }

            // This checks the length only, exactly 4 characters. "12a4" passes here.
            if (view!!.findViewById<EditText>(R.id.code_edt).text.toString().length != 4){
                showToastResId(R.string.ac_login_tips_code_len)
                return@setOnClickListener
            }

            // The second field is not checked against isPassword itself; it only has to equal the
            // first.
            if (!isPassword(loginViewModel.password.value!!)){
                showToastResId(R.string.ac_login_tips_pwd_verification)
                return@setOnClickListener
            }

            // This comparison runs only after the first password has passed isPassword, so a mismatch
            // message never hides a format error.
            if (loginViewModel.password.value != loginViewModel.prompt.value){
                showToastResId(R.string.ac_login_tips_password_no_same)
                return@setOnClickListener
            }

            // The confirmation value is not sent; it is used only for the equality check above.
            loginViewModel.resetPwd(loginViewModel.account.value!!, loginViewModel.password.value!!, loginViewModel.code.value!!)
        }

        // An empty email gets its own message before the format check runs. The request passes 2
        // as the second argument.
        view!!.findViewById<TextView>(R.id.getcode).setOnClickListener {
            loginViewModel.account.value = view!!.findViewById<EditText>(R.id.email_edt).text.toString()
            if (loginViewModel.account.value!!.isEmpty()){
                showToastResId(R.string.ac_login_tip_email_empty)
                return@setOnClickListener
            }

            if (!isEmail(loginViewModel.account.value!!)){
                showToastResId(R.string.ac_login_invalid_email_address)
                return@setOnClickListener
            }

            loginViewModel.getRegisterCode(loginViewModel.account.value!!, 2)

        }

        // Switches the first password field between plain and masked text. It then moves the
        // cursor to the end of the existing text.
        view!!.findViewById<CheckBox>(R.id.eyes_check).setOnCheckedChangeListener { checkBox, isCheck ->
            if (checkBox.isChecked) {
                view!!.findViewById<EditText>(R.id.password_edt).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                view!!.findViewById<EditText>(R.id.password_edt).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            view!!.findViewById<EditText>(R.id.password_edt).setSelection(view!!.findViewById<EditText>(R.id.password_edt).text.toString().length)
        }

        // Does the same toggle for the confirmation field.
        view!!.findViewById<CheckBox>(R.id.eyes_check2).setOnCheckedChangeListener { checkBox, isCheck ->
            if (checkBox.isChecked) {
                view!!.findViewById<EditText>(R.id.password_edt2).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                view!!.findViewById<EditText>(R.id.password_edt2).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            view!!.findViewById<EditText>(R.id.password_edt2).setSelection(view!!.findViewById<EditText>(R.id.password_edt2).text.toString().length)
        }

        // Registers save_btn as the target view of textWatcherHelper and the four input fields as
        // its watched views.
        textWatcherHelper.setTargetView(view?.findViewById<TextView>(R.id.save_btn))
            .addViews(view?.findViewById<TextView>(R.id.email_edt)!!,
                view?.findViewById<TextView>(R.id.code_edt)!!,
                view?.findViewById<TextView>(R.id.password_edt)!!,
                view?.findViewById<TextView>(R.id.password_edt2)!!,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any running countdown, so no tick or finish callback runs after the
        // fragment is destroyed.
        codeTimer.cancel()
    }
}
