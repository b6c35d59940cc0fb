/*
 * Runs the sign-up screen. It requests an email verification code, checks the form locally and
 * submits a registration through the fragment's LoginAndRegisterViewModel. Clicks write the field
 * text into the view model's holders and call getRegisterCode or register. The results come back
 * through two observed streams, and handleCodeResult and handleRegisterResult update the screen
 * from them. A successful code request starts a 60-second countdown that locks the code button. A
 * successful registration stores the session in CacheUtil and opens the main screen. The region
 * picked on another screen arrives as the "country" fragment result.
 */
package com.talbenex.cloud.ui.fragment

import me.hgj.jetpackmvvm.ext.parseState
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
import app.ui.common.isEmail
import app.ui.common.isPassword
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import app.ui.common.ClickableLinkMovement
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.state.ResultState

class RegisterFragment : BaseFragment<LoginAndRegisterViewModel>() {
    /**
     * Scoped to this fragment through viewModels() and created on the first getLoginViewModel
     * call, so every listener and observer here shares one instance.
     */
    private val viewModelLazy: Lazy<LoginAndRegisterViewModel> = viewModels()
    /**
     * Created on the first getWatcherHelper call and kept for the fragment's whole life. Each new
     * view registers its fields again in initView, and onDestroyView removes them.
     */
    private val watcherHelperLazy = lazy { TextWatcherHelper() }

    /**
     * Runs for 60000 ms and ticks every 1000 ms, so the code button stays locked for about a
     * minute after each successful code request.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        // Puts back the original label, the enabled background and white text, and makes the
        // button clickable again so a new code can be requested.
        override fun onFinish() {
            requireView().findViewById<TextView>(R.id.getcode).apply {
                text = getString(R.string.login_register_getcode)
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_19b1c5_r_20)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                isClickable = true
            }
        }

        // Each tick keeps the button unclickable and shows the whole seconds left. Integer
        // division truncates, so 45500 ms shows "(45)". The text colour is changed only in
        // onFinish.
        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<TextView>(R.id.getcode).apply {
                isClickable = false
                text = getString(R.string.get_code_again) + "(${millisUntilFinished / 1000})"
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_262c30_r_20)
            }
        }
    }

    override fun layoutId() = R.layout.register_frag

    fun getWatcherHelper() = watcherHelperLazy.value

    /**
     * Both observers pass each ResultState to a private handler, so the reaction to each network
     * call lives in one place.
     */
    override fun createObserver() {
        getLoginViewModel().registerCodeResult.observe(this) {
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
        // `login` is the plain agreement text and is used only to find span offsets; the spans go
        // on the separate builder. Both phrases must appear in this text, because indexOf returns
        // -1 otherwise and setSpan rejects a negative start.
        val login = getText(R.string.register_agreement)
        val spannableString = SpannableStringBuilder(getText(R.string.register_agreement))
        // 用户协议
        val yhxy = getString(R.string.user_agreement)
        // 隐私政策
        val yszc = getString(R.string.privacy_policy)
        // Colours exactly the user-agreement phrase. For example, a phrase at index 10 with length
        // 4 covers 10 to 14, with the end excluded.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_19b1c5)),
            login.indexOf(yhxy),
            login.indexOf(yhxy) + yhxy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Opens UserAgreementActivity with type 1 for this phrase; the privacy phrase below passes
        // type 2. updateDrawState removes the underline that ClickableSpan draws by default and
        // keeps the link colour.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Intent()
                bundle.putExtra("type", 1)
                bundle.setClass(requireContext(), UserAgreementActivity::class.java)
                startActivity(bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, login.indexOf(yhxy), login.indexOf(yhxy) + yhxy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This range ends at the end of the text, not at the end of the phrase, so anything after
        // the privacy phrase is also coloured and clickable.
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
        // A TextView passes taps to ClickableSpans only through its movement method, so without
        // this line the two links would not respond.
        requireView().findViewById<CheckBox>(R.id.checkbox).movementMethod = ClickableLinkMovement()
        // Going back and the login link both pop this screen and close the keyboard, so the
        // previous screen does not open with the keyboard still up.
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            nav().navigateUp()
            requireActivity().hideSoftInputFromActivity()
        }

        requireView().findViewById<TextView>(R.id.login_tv).setOnClickListener {
            nav().navigateUp()
            requireActivity().hideSoftInputFromActivity()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_register_btn).setOnClickListener {
            hideSoftInputFromView(requireView().findViewById<RelativeLayout>(R.id.rl_register_btn))
            // The four fields are copied into the view model before any check, so it holds the
            // latest text even when validation fails.
            getLoginViewModel().account.value = requireView().findViewById<EditText>(R.id.username_edt).text.toString()
            getLoginViewModel().password.value = requireView().findViewById<EditText>(R.id.password_edt).text.toString()
            getLoginViewModel().code.value = requireView().findViewById<EditText>(R.id.code_edt).text.toString()
            // The nickname is stored in `hint` but is not part of the register call below.
            getLoginViewModel().hint.value = requireView().findViewById<EditText>(R.id.nickname_edt).text.toString()

            // The checks run in order (email format, a code of exactly 4 characters, password
            // rule, agreement ticked) and only the first failure shows a toast. A valid email with
            // a 3-character code shows only the code error.
            if (!isEmail(getLoginViewModel().account.value)) {
                showToastResId(R.string.Details_Form_Mailbox_format_error)
            } else if (requireView().findViewById<EditText>(R.id.code_edt).text.toString().length != 4) {
                showToastResId(R.string.Details_Form_Verifycode_format_error)
            } else if (!isPassword(getLoginViewModel().password.value)) {
                showToastResId(R.string.password_format_error)
            } else if (!requireView().findViewById<CheckBox>(R.id.checkbox).isChecked) {
                showToastResId(R.string.register_xieyi_tips)
            } else {
                // The spinner and the pending label stay on until handleRegisterResult resets them
                // on every outcome.
                requireView().findViewById<View>(R.id.loading_image).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.register_btn).text = this@RegisterFragment.getString(R.string.pending)
                // Sends the cached registration id as the fourth argument along with the account,
                // password and code.
                getLoginViewModel().register(
                    getLoginViewModel().account.value,
                    getLoginViewModel().password.value,
                    getLoginViewModel().code.value,
                    CacheUtil.getRegistrationId()
                )
            }
            // Runs after every branch, so the keyboard closes whether validation passes or fails.
            requireActivity().hideSoftInputFromActivity()
        }

        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, check ->
            val drawable = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.shape_ffffff_enable_20
            )
            // radio1 sets countdown to 0 and radio2 sets it to 1. Any other id leaves the value as
            // it was.
            when (check) {
                requireView().findViewById<RadioButton>(R.id.radio1).id -> {
                    getLoginViewModel().countdown.value = 0
                }

                requireView().findViewById<RadioButton>(R.id.radio2).id -> {
                    getLoginViewModel().countdown.value = 1
                }
            }
        }

        // Only the email field is read here. An empty field gets its own prompt before the format
        // check, and only a well-formed email triggers the request, with 1 as the second argument.
        requireView().findViewById<TextView>(R.id.getcode).setOnClickListener {
            getLoginViewModel().account.value = requireView().findViewById<EditText>(R.id.username_edt).text.toString()
            if (getLoginViewModel().account.value.isEmpty()) {
                showToastResId(R.string.please_input_email_please)
            } else if (!isEmail(getLoginViewModel().account.value)) {
                showToastResId(R.string.Details_Form_Mailbox_format_error)
            } else {
                getLoginViewModel().getRegisterCode(getLoginViewModel().account.value, 1)
            }
        }

        // Opens the country picker with page = 1. The choice comes back through the "country"
        // listener below.
        requireView().findViewById<RelativeLayout>(R.id.rel_region).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("page", 1)
            nav().navigateAction(R.id.action_registerFragment_to_CountryFragment, bundle)
            requireActivity().hideSoftInputFromActivity()
        }

        // Shows "country city" and stores the city in subtitle and the country in title. A missing
        // key makes getString return null, which the template and toString both turn into the text
        // "null".
        setFragmentResultListener("country") { _, bundle ->
            requireView().findViewById<TextView>(R.id.region_tv).text =
                "${bundle.getString("country_name")} ${bundle.getString("city_name")}"
            getLoginViewModel().subtitle.value = bundle.getString("city_name").toString()
            getLoginViewModel().title.value = bundle.getString("country_name").toString()
        }

        // Switching the transformation method moves the cursor, so it is put back at the end of
        // the password after every toggle.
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

        // Registers the email, code and password fields with the helper and makes the register
        // button its target. The nickname field is not among them.
        getWatcherHelper().setTargetView(
            requireView().findViewById(R.id.rl_register_btn)
        ).addViews(
            requireView().findViewById(R.id.username_edt),
            requireView().findViewById(R.id.code_edt),
            requireView().findViewById(R.id.password_edt)
        )
    }

    /**
     * parseState sends a finished request to the first lambda and a failure to the second. The
     * countdown starts only when the response reports success, so a rejected request leaves the
     * button usable. Every path shows the server's message.
     */
    private fun handleCodeResult(resultState: ResultState<ApiResponse<Any>>) {
        parseState(resultState, {
            if (it.isSucces()) {
                showCenteredToast(it.msg)
                countDownTimer.start()
            } else {
                showCenteredToast(it.msg)
            }
        }, {
            showCenteredToast(it.errorMsg)
        })
    }

    /**
     * All three paths clear the spinner and put back the button label. Only a successful response
     * saves the login flag, user and token, and that happens before the global navigation to the
     * main screen.
     */
    private fun handleRegisterResult(resultState: ResultState<ApiResponse<UserInfoResponse>>) {
        parseState(resultState, {
            if (it.isSucces()) {
                requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.register_btn).text = getString(R.string.Information_collection)
                CacheUtil.setIsLogin(true)
                CacheUtil.setUser(it.data.user)
                CacheUtil.setToken(it.data.token)
                nav().navigateAction(R.id.action_global_mainFragment, null)
            } else {
                requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.register_btn).text = getString(R.string.Information_collection)
                showCenteredToast(it.msg)
            }
        }, {
            requireView().findViewById<View>(R.id.loading_image).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.register_btn).text = getString(R.string.Information_collection)
            showCenteredToast(it.errorMsg)
        })
    }

    /**
     * The timer callbacks call requireView(), which throws once the fragment has no view.
     * Cancelling with the view stops any further ticks or finish calls; the next view starts with
     * its fields registered afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer.cancel()
        getWatcherHelper().removeAllViews()
    }

    /**
     * Returns the fragment-scoped instance held by viewModelLazy and creates it on the first call.
     */
    fun getLoginViewModel(): LoginAndRegisterViewModel {
        return viewModelLazy.value
    }

}
