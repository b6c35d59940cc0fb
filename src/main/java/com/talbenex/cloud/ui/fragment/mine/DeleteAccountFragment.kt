/*
 * Lets a logged-in user delete their account after confirming with an emailed code. initView shows
 * the cached user's email and wires the buttons, and createObserver sends the view model's two
 * results to their handlers. Requesting a code checks the displayed email and asks the view model
 * to send one; an accepted request starts a 60-second countdown that locks the send button.
 * Deleting checks for a 4-character code and calls userClose; on success, cached session and
 * upload state are cleared and the app moves to the login screen after a short pause.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.common.isEmail
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import com.talbenex.cloud.util.UploadManager
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//删除账号
class DeleteAccountFragment : BaseFragment<LoginAndRegisterViewModel>() {

    /**
     * Hands the helper the delete button as target and the code field as watched view; this uses
     * requireView, so it only works once the view exists, as it does in initView.
     */
    private fun setTextWatcherView(){
        textWatcher.setTargetView(requireView().findViewById(R.id.delete_account))
            .addViews(requireView().findViewById<TextView>(R.id.code_edt))
    }
    /**
     * Cancels the countdown, whose callbacks call requireView and requireContext, so it stops
     * ticking once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }
    val textWatcher: TextWatcherHelper by lazy {
        TextWatcherHelper()
    }

    /**
     * Scoped to this fragment by viewModels(), and holds the account and code values the click
     * handlers fill in before each request.
     */
    val loginViewModel: LoginAndRegisterViewModel by viewModels()
    override fun layoutId(): Int {
        return R.layout.fragment_delete_accourt
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head));
        StatusBarUtil.setLightMode(requireActivity());
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.Delete_Account)
        // With no cached user, email_tv keeps its layout text, and the get-code check then runs on
        // that text.
        CacheUtil.getUser()?.let {
            requireView().findViewById<TextView>(R.id.email_tv).text = it.user_email
        }
        setTextWatcherView()
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { onBackClicked(it) }
        requireView().findViewById<TextView>(R.id.getcode).setOnClickListener { onGetCodeClicked(it) }
        requireView().findViewById<TextView>(R.id.delete_account).setOnClickListener { onDeleteClicked(it) }
    }

    override fun createObserver() {
        // Observed with the fragment as lifecycle owner, so results arrive only while it is
        // active.
        loginViewModel.registerCodeResult.observe(this){
            handleSendCodeResult(it)
        }
        loginViewModel.userCloseResult.observe(this){
            handleDeleteResult(it)
        }
    }

    /**
     * parseState calls the first lambda with the server response and the second with an error
     * carrying errorMsg; a response that is not a success only shows its message and leaves the
     * button usable.
     */
    private fun handleSendCodeResult(resultState: ResultState<ApiResponse<Any>>) {
        parseState(resultState, {
                if (it.isSucces()){
                    showCenteredToast(it.msg)
                    countDownTimer.start()
                }else{
                    showCenteredToast(it.msg)
                }
            },
            {
                showCenteredToast(it.errorMsg)
            }
        )
    }
    private fun handleDeleteResult(resultState: ResultState<ApiResponse<Any>>) {
        parseState(resultState, {
                if (it.isSucces()){
                    showCenteredToast(it.msg)
                    // Clears the local session: user, login flag, message count, both upload
                    // records and the upload manager's list, so nothing from the deleted account
                    // remains.
                    CacheUtil.setUser(null)
                    CacheUtil.setIsLogin(false)
                    CacheUtil.messageCount = 0
                    CacheUtil.setUploadInfo("","failed_upload")
                    CacheUtil.setUploadInfo("","uploading")
                    UploadManager.instance.setDataList(ArrayList())
                    // Waits 500 ms so the success toast can be seen, then cancels it before moving
                    // to login.
                    lifecycleScope.launch(Dispatchers.Main) {
                        kotlinx.coroutines.delay(500)
                        ToastUtils.cancel()
                        nav().navigateAction(R.id.action_deleteAccountFragment_to_loginFragment)
                    }
                }else{
                    showCenteredToast(it.msg)
                }
            },
            {
                showCenteredToast(it.errorMsg)
            }
        )
    }

    /**
     *请求验证码
     */
    private fun onGetCodeClicked(view: View) {
        // The account comes from the displayed email, not from a field the user types in.
        loginViewModel.account.value = requireView().findViewById<TextView>(R.id.email_tv).text.toString()
        if (loginViewModel.account.value?.isEmpty() == true) {
            showToastResId(R.string.enter_the_account)
        } else if (!isEmail(loginViewModel.account.value?:"")) {
            showToastResId(R.string.please_enter_the_correct_account)
        } else {
            loginViewModel.getRegisterCode(loginViewModel.account.value?:"",3)
        }
    }

    /**
     *删除账号
     */
    private fun onDeleteClicked(view: View) {
        loginViewModel.code.value = requireView().findViewById<EditText>(R.id.code_edt).text.toString()
        if (loginViewModel.code.value?.isEmpty() == true) {
            showToastResId(R.string.enter_the_verification)
        } else if (loginViewModel.code.value?.length !=4) {
            showToastResId(R.string.please_enter_the_correct_verification)
        } else {
            loginViewModel.userClose(loginViewModel.code.value?:"")
        }
    }
    /**
     *返回
     */
    private fun onBackClicked(view: View) {
        nav().navigateUp()
    }
    /**
     * Runs for 60,000 ms with a tick every 1,000 ms; the label shows whole seconds left, so 45,300
     * ms shows "(45)".
     */
    private val countDownTimer = object : CountDownTimer(
        /*millisInFuture =*/ 1 * 60 * 1000,
        /*countDownInterval =*/ 1 * 1000,
    ) {
        override fun onTick(millisUntilFinished: Long) {
            // Turning off clicks on every tick keeps a second code request from starting during
            // the countdown.
            requireView().findViewById<TextView>(R.id.getcode).isClickable = false
            requireView().findViewById<TextView>(R.id.getcode).text = getString(R.string.Try_again) + "(${millisUntilFinished / 1000})"
            requireView().findViewById<TextView>(R.id.getcode).setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            requireView().findViewById<TextView>(R.id.getcode).background =
                ContextCompat.getDrawable(requireContext(),R.drawable.frame_common_btn_6b7280)
        }
        // Restores the send label, normal background and clickability, so a new code can be
        // requested.
        override fun onFinish() {
            requireView().findViewById<TextView>(R.id.getcode).text = getString(R.string.Send_code)
            requireView().findViewById<TextView>(R.id.getcode).background =
                ContextCompat.getDrawable(requireContext(),R.drawable.frame_common_btn)
            requireView().findViewById<TextView>(R.id.getcode).setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            requireView().findViewById<TextView>(R.id.getcode).isClickable = true
        }
    }
}
