package com.talbenex.cloud.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.UserInfoResponse
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ext.hideSoftInputFromView
import com.talbenex.cloud.ui.activity.UserAgreementActivity
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import app.ui.common.j_2
import app.ui.common.l_2
import j.a.a.b.c
import j.a.a.d.a

class RegisterFragment : BaseFragment<LoginAndRegisterViewModel>() {
    private val viewModelLazy: Lazy<LoginAndRegisterViewModel> = viewModels()
    private val watcherHelperLazy = lazy { TextWatcherHelper() }

    /**
     * Runs for 60 s and ticks every 1 s. The button stays unclickable until onFinish restores its
     * text, background, colour and clickability.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            requireView().findViewById<TextView>(R.id.getcode).apply {
                text = getString(R.string.login_register_getcode)
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_19b1c5_r_20)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                isClickable = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<TextView>(R.id.getcode).apply {
                isClickable = false
                // Shows whole seconds left, truncated. For example, 59400 ms shows (59) and 999 ms
                // shows (0).
                text = getString(R.string.get_code_again) + "(${millisUntilFinished / 1000})"
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_262c30_r_20)
            }
        }
    }

    override fun layoutId() = R.layout.register_frag

    fun getWatcherHelper() = watcherHelperLazy.value

    override fun createObserver() {
        getLoginViewModel().loginAndRegisterResult.observe(this) {
            handleCodeResult(it)
        }

        getLoginViewModel().registerResult.observe(this) {
            handleRegisterResult(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.register_rel))
        StatusBarUtil.setLightMode(requireActivity())
        val login = getText(R.string.register_agreement)
        val spannableString = SpannableStringBuilder(getText(R.string.register_agreement))
        // 用户协议
        val yhxy = getString(R.string.user_agreement)
        // 隐私政策
        val yszc = getString(R.string.privacy_policy)
        // indexOf returns -1 if the agreement text does not contain user_agreement, and setSpan
        // then throws. Every translation of register_agreement must include both link texts
        // verbatim.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_19b1c5)),
            login.indexOf(yhxy),
            login.indexOf(yhxy) + yhxy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Intent()
                // type 1 is sent by the user agreement link and type 2 by the privacy policy link.
                bundle.putExtra("type", 1)
                bundle.setClass(requireContext(), UserAgreementActivity::class.java)
                startActivity(bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Turns off the underline that ClickableSpan adds by default. The colour set by
                // the separate ForegroundColorSpan stays.
                ds.isUnderlineText = false
            }
        }, login.indexOf(yhxy), login.indexOf(yhxy) + yhxy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This span runs to the end of the whole text, so privacy_policy has to be the last part
        // of register_agreement. Any text after it is coloured and clickable too.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_19b1c5)),
            login.indexOf(yszc),
            login.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Intent()
                bundle.putExtra("type", 2)
                bundle.setClass(requireContext(), UserAgreementActivity::class.java)
                startActivity(bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, login.indexOf(yszc), login.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<CheckBox>(R.id.checkbox).text = spannableString
        // Clickable spans only react to taps when the text view has a movement method that
        // dispatches them.
        requireView().findViewById<CheckBox>(R.id.checkbox).movementMethod = l_2()
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            c.b(this).navigateUp()
            requireActivity().hideSoftInputFromActivity()
        }

        requireView().findViewById<TextView>(R.id.login_tv).setOnClickListener {
            c.b(this).navigateUp()
            requireActivity().hideSoftInputFromActivity()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_register_btn).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_register_btn).hideSoftInputFromView()
            // All four fields are copied into the view model before validation, whether or not the
            // checks pass.
            getLoginViewModel().username.value = requireView().findViewById<EditText>(R.id.username_edt).text.toString()
            getLoginViewModel().password.value = requireView().findViewById<EditText>(R.id.password_edt).text.toString()
            getLoginViewModel().code.value = requireView().findViewById<EditText>(R.id.code_edt).text.toString()
            getLoginViewModel().nickName.value = requireView().findViewById<EditText>(R.id.nickname_edt).text.toString()

            // Checks run in order and only the first failure shows a message. The verification
            // code must be exactly 4 characters.
            if (!j_2.a(getLoginViewModel().username.value)) {
                j_2.i(R.string.Details_Form_Mailbox_format_error)
            } else if (requireView().findViewById<EditText>(R.id.code_edt).text.toString().length != 4) {
                j_2.i(R.string.Details_Form_Verifycode_format_error)
            } else if (!j_2.b(getLoginViewModel().password.value)) {
                j_2.i(R.string.password_format_error)
            } else if (!requireView().findViewById<CheckBox>(R.id.checkbox).isChecked) {
                j_2.i(R.string.register_xieyi_tips)
            } else {
                // The loading indicator and pending text stay until handleRegisterResult resets
                // them on success, on failure or on error.
                requireView().findViewById<View>(R.id.loading_image).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.register_btn).text = this@RegisterFragment.getString(R.string.pending)
                getLoginViewModel().register(
                    getLoginViewModel().username.value,
                    getLoginViewModel().password.value,
                    getLoginViewModel().code.value,
                    CacheUtil.getRegistrationId()
                )
            }
            // The keyboard is hidden whether or not validation passed.
            requireActivity().hideSoftInputFromActivity()
        }

        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, check ->
            val drawable = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.shape_ffffff_enable_20
            )
            // radio1 sets region 0 and radio2 sets region 1. Any other id leaves region unchanged.
            when (check) {
                requireView().findViewById<RadioButton>(R.id.radio1).id -> {
                    getLoginViewModel().region.value = 0
                }

                requireView().findViewById<RadioButton>(R.id.radio2).id -> {
                    getLoginViewModel().region.value = 1
                }
            }
        }

        requireView().findViewById<TextView>(R.id.getcode).setOnClickListener {
            getLoginViewModel().username.value = requireView().findViewById<EditText>(R.id.username_edt).text.toString()
            // An empty address gets its own prompt before the format check runs.
            if (getLoginViewModel().username.value.isEmpty()) {
                j_2.i(R.string.please_input_email_please)
            } else if (!j_2.a(getLoginViewModel().username.value)) {
                j_2.i(R.string.Details_Form_Mailbox_format_error)
            } else {
                getLoginViewModel().sendCode(getLoginViewModel().username.value, 1)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_region).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("page", 1)
            c.d(c.b(this), R.id.action_registerFragment_to_CountryFragment, bundle, 0L, 4, null)
            requireActivity().hideSoftInputFromActivity()
        }

        // getString returns null for a missing key. String interpolation and toString() then store
        // and show the literal text "null".
        setFragmentResultListener("country") { _, bundle ->
            requireView().findViewById<TextView>(R.id.region_tv).text =
                "${bundle.getString("country_name")} ${bundle.getString("city_name")}"
            // city and country are both taken from the same result bundle that fills region_tv.
            getLoginViewModel().city.value = bundle.getString("city_name").toString()
            getLoginViewModel().country.value = bundle.getString("country_name").toString()
        }

        requireView().findViewById<CheckBox>(R.id.eyes_check).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                //设置EditText文本为可见的
                requireView().findViewById<EditText>(R.id.password_edt).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //设置EditText文本为隐藏的
                requireView().findViewById<EditText>(R.id.password_edt).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // 设置修改密码后光标还在原来位置的问题
            requireView().findViewById<EditText>(R.id.password_edt).setSelection(requireView().findViewById<EditText>(R.id.password_edt).text.toString().length)
        }

        getWatcherHelper().setTargetView(
            requireView().findViewById(R.id.rl_register_btn)
        ).addViews(
            requireView().findViewById(R.id.username_edt),
            requireView().findViewById(R.id.code_edt),
            requireView().findViewById(R.id.password_edt)
        )
    }

    /**
     * The countdown starts only when sending the code succeeds. The server message is shown on
     * both success and failure.
     */
    private fun handleCodeResult(resultState: a<ApiResponse<Any>>) {
        j.a.a.b.a.e(this, resultState, {
            if (it.isSucces()) {
                j_2.j(it.getMsg())
                countDownTimer.start()
            } else {
                j_2.j(it.getMsg())
            }
        }, {
            j_2.j(it.a())
        }, null, 8, null)
    }

    /**
     * Login flag, user and token are all saved before navigating to the main screen. Screens
     * reached from there can read them from CacheUtil.
     */
    private fun handleRegisterResult(resultState: a<ApiResponse<UserInfoResponse>>) {
        j.a.a.b.a.e(this, resultState, {
            if (it.isSucces()) {
                requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.register_btn).text = getString(R.string.Information_collection)
                CacheUtil.setIsLogin(true)
                CacheUtil.setUser(it.getData().user)
                CacheUtil.setToken(it.getData().token)
                c.d(c.b(this), R.id.action_global_mainFragment, null, 0L, 6, null)
            } else {
                // Every non-success path restores the loading indicator and the button text that
                // the register click changed.
                requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.register_btn).text = getString(R.string.Information_collection)
                j_2.j(it.getMsg())
            }
        }, {
            requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.register_btn).text = getString(R.string.Information_collection)
            j_2.j(it.a())
        }, null, 8, null)
    }

    /**
     * The timer callbacks call requireView(), which throws once the fragment has no view.
     * Cancelling stops any further ticks or finish calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }

    fun getLoginViewModel(): LoginAndRegisterViewModel {
        return viewModelLazy.value
    }

}
