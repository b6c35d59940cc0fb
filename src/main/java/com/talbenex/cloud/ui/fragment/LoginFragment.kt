/*
 * Runs a login screen for an email and password. Tapping the login control checks both fields,
 * copies them into the view model and sends a login request with the cached registration id.
 * createObserver handles the outcome. On success it stores the session and updates the shared app
 * view model, then navigates after a short pause. On failure or error it resets the button and
 * spinner. The isInvalid argument sets where every exit goes: the back arrow, system back and a
 * successful login all jump to the main home destination when it is true, and otherwise pop back.
 */
package com.talbenex.cloud.ui.fragment

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.disableClick
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import com.blankj.utilcode.util.ToastUtils
import app.ui.common.isEmail
import app.ui.common.isPassword
import app.ui.common.showCenteredToast
import app.ui.common.showToastAsync
import app.ui.common.showToastResId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState

class LoginFragment : BaseFragment<LoginAndRegisterViewModel>() {
    override fun layoutId(): Int = R.layout.fragment_login
    /**
     * Starts false and is set only from the "isInvalid" argument in initView.
     */
    var isInvalid:Boolean=false

    override fun initView(savedInstanceState: Bundle?) {
        // With no arguments the flag keeps its current value.
        arguments?.let {
            isInvalid = it.getBoolean("isInvalid")
        }
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.login_rel))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            if (isInvalid){
                nav().navigateAction(R.id.action_loginFragment_to_mainHomeFragment)
            }else{
                nav().navigateUp()
                activity.hideSoftInputFromActivity()
            }

        }
        // 使用OnBackPressedCallback来拦截返回操作
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isInvalid){
                    nav().navigateAction(R.id.action_loginFragment_to_mainHomeFragment)
                }else{
                    nav().navigateUp()
                    activity.hideSoftInputFromActivity()
                }
            }
        })
        requireView().findViewById<TextView>(R.id.register_tv).setOnClickListener {
            nav().navigateAction(R.id.action_loginFragment_to_registerFragment)
            activity.hideSoftInputFromActivity()
        }
        requireView().findViewById<TextView>(R.id.fast_register).setOnClickListener {
            nav().navigateAction(R.id.action_loginFragment_to_registerFragment)
            activity.hideSoftInputFromActivity()
        }
        requireView().findViewById<TextView>(R.id.forget_pwd_tv).setOnClickListener {
            nav().navigateAction(R.id.action_loginFragment_to_forgetPassWordFragment)
            activity.hideSoftInputFromActivity()
        }

        // 登录按钮
        requireView().findViewById<RelativeLayout>(R.id.rl_login_btn).setOnClickListener {
            disableClick(requireView().findViewById<RelativeLayout>(R.id.rl_login_btn))
            // Both texts go into the view model before checking, so the checks and loginReq read
            // the same stored values.
            viewModel.account.value = requireView().findViewById<EditText>(R.id.email_edt).text.toString()
            viewModel.password.value = requireView().findViewById<EditText>(R.id.password_edt).text.toString()

            // Email is checked before password, so only one tip shows per tap. With both fields
            // empty, only the email tip appears.
            when {
                !isEmail(viewModel.account.value) -> {
                    showToastResId(R.string.register_email_tips)
                }
                !isPassword(viewModel.password.value) -> {
                    showToastResId(R.string.register_password_tips)
                }
                else -> {
                    // The spinner and the in-progress text are set only on this branch. Every
                    // result path in createObserver restores them.
                    requireView().findViewById<View>(R.id.loading_image).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.login_btn).text =getString(R.string.account_login_ing)
                    viewModel.loginReq(
                        viewModel.account.value,
                        viewModel.password.value,
                        CacheUtil.getRegistrationId()
                    )
                }

            }


        }
        requireView().findViewById<CheckBox>( R.id.eyes_check).setOnCheckedChangeListener { button, _ ->
            if (button.isChecked) {
                // A checked box shows the password as plain text, and an unchecked box masks it.
                requireView().findViewById<EditText>(R.id.password_edt).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                requireView().findViewById<EditText>(R.id.password_edt).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Keeps the cursor at the end of the text after the transformation method is swapped.
            requireView().findViewById<EditText>(R.id.password_edt)
                .setSelection(requireView().findViewById<EditText>(R.id.password_edt).text.toString().length)

        }
        // Both fields are registered with the helper, with the login button as its target view;
        // the fields of an earlier view of this fragment are let go first.
        textWatcherHelper.removeAllViews()
        // The !! throws if either field is missing from the layout.
        textWatcherHelper.setTargetView(view?.findViewById<RelativeLayout>(R.id.rl_login_btn)).addViews(
            view?.findViewById<EditText>(R.id.email_edt)!!,
            view?.findViewById<EditText>(R.id.password_edt)!!
        )
    }

    /**
     * Scoped to this fragment, so account, password and loginResult belong to this fragment
     * instance.
     */
    val viewModel: LoginAndRegisterViewModel by viewModels()

    /**
     * Created once per fragment instance and kept across view recreation, which is why initView
     * clears its views before adding the new ones.
     */
    val textWatcherHelper by lazy { TextWatcherHelper() }

    override fun createObserver() {
        // parseState sends a completed response to the first lambda and a failed request to the
        // second.
        viewModel.loginResult.observe(this) { resultState ->
            parseState(resultState, { it ->
                if (it.isSucces()) {
                    showToastAsync(it.msg)
                    requireView().findViewById<TextView>(R.id.login_btn).text = getString(R.string.f_register_text7)
                    requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
                    // The login flag, user and token are saved through CacheUtil. The user is then
                    // pushed into appViewModel so other observers of it see the new session.
                    CacheUtil.setIsLogin(true)
                    CacheUtil.setUser(it.data.user)
                    CacheUtil.setToken(it.data.token)
                    appViewModel.user.value=it.data.user
                    appViewModel.isEnabled.value=true
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Waits 500 ms so the success toast is visible briefly, then cancels it
                        // and navigates.
                        delay(500)
                        ToastUtils.cancel()
                        if (isInvalid){
                            nav().navigateAction(R.id.action_loginFragment_to_mainHomeFragment)
                        }else{

                            // The fragment sets the result under "login_success" with isLogin true
                            // before popping back, so a fragment listening for that key learns the
                            // login succeeded.
                            val result = Bundle().apply {
                                putBoolean("isLogin", true)
                            }
                            setFragmentResult("login_success", result)
                            nav().navigateUp()
                        }
                    }

                } else {
                    requireView().findViewById<TextView>(R.id.login_btn).text = getString(R.string.f_register_text7)
                    requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
                    showCenteredToast(it.msg)
                }
            }, {

                // Request error: restores the button text, hides the spinner and shows the error
                // message.
                requireView().findViewById<TextView>(R.id.login_btn).text = getString(R.string.f_register_text7)
                requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
                showCenteredToast(it.errorMsg)
            })
        }

    }
}
