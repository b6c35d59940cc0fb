/*
 * Handles the first step of closing an account. The next button asks the server through
 * viewModel.checkUserClose whether the account may be closed, and the reply comes back through
 * checkCloseResult to onResultState. While uploads are recorded as in progress, no request is sent
 * and a confirm dialog is shown instead. A successful reply goes to the login screen; a reply
 * marked as failed shows the server's message in the same kind of dialog; a request error shows a
 * centred toast.
 */
package com.talbenex.cloud.ui.fragment.mine

import me.hgj.jetpackmvvm.network.AppException
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.ext.parseState
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil

import app.ui.common.showCenteredToast

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.state.ResultState

class CancelAccountFragment : BaseFragment<LoginAndRegisterViewModel>() {

    /**
     * The same instance both starts the request in onNextClick and publishes its result to
     * createObserver, so the reply reaches this fragment.
     */
    val viewModel: LoginAndRegisterViewModel by viewModels()

    override fun layoutId(): Int {
        return R.layout.fragment_cancel_account
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.personal_head)
        )
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text =
            getString(R.string.cancel_account_title)
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { navigateBack(it) }
        requireView().findViewById<TextView>(R.id.next).setOnClickListener { onNextClick(it) }
    }

    override fun createObserver() {
        // Every ResultState posted after checkUserClose is handed to onResultState.
        viewModel.checkCloseResult.observe(this) { onResultState(it) }
    }

    fun navigateBack(view: View?) {
        nav().navigateUp()
    }

    fun onNextClick(view: View?) {
        // The account can only be cancelled while no upload is in progress
        if (CacheUtil.getUploadInfo("uploading").size == 0) {
            viewModel.checkUserClose()
        } else {
            // The confirm listener is doNothing and no cancel listener is given, so this dialog
            // only informs and never starts the check.
            XPopup.Builder(requireContext())
                .asConfirm(
                    getString(R.string.text114),
                    getString(R.string.go),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    { doNothing() },
                    null,
                    true,
                    2131493047)
                .show()
        }
    }

    private fun onResultState(resultState: ResultState<ApiResponse<Any>>) {
        // parseState passes success data to handleResponse and an AppException to a toast showing
        // its errorMsg.
        parseState(resultState, { data: ApiResponse<Any> ->
            handleResponse(data)
        }, { error: AppException ->
            showCenteredToast(
                error.errorMsg
            )
        })

    }

    private fun handleResponse(data: ApiResponse<*>) {
        // A reply that arrives but reports failure is not an exception, so it is handled here
        // rather than by the error branch of parseState.
        if (data.isSucces()) {
            nav().navigateAction(R.id.action_cancelAccount_to_loginFragment)
        } else {
            XPopup.Builder(requireContext())
                .asConfirm(
                    getString(R.string.text114),
                    data.msg,
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    { doNothing() },
                    null,
                    true,
                    2131493047)
                .show()
        }
    }

    /**
     * Confirm listener for both dialogs; because it is empty, pressing confirm triggers no action
     * of this fragment.
     */
    fun doNothing() {}
}
