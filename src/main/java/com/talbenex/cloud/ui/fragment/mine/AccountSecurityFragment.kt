/*
 * Shows the account's e-mail and opens the change-password, change-email and cancel-account
 * screens. initView fills the e-mail once from the user cached by CacheUtil, and createObserver
 * then keeps it in step with appViewModel.user, so both sources write the same email_tv. The back
 * image and the system back action both call navigateUp.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

class AccountSecurityFragment : BaseFragment<PersonalViewModel>() {

    /**
     * Holds only the cached user read in initView; later updates from the observer go straight to
     * the view and are not stored here.
     */
    var user: User? = null

    override fun layoutId(): Int {
        return R.layout.fragment_account_security
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.personal_head)
        )
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text =
            getString(R.string.account_security)
        user = CacheUtil.getUser()
        // With no cached user the e-mail field keeps its layout text until the observer delivers a
        // user.
        if (user != null) {
            requireView().findViewById<TextView>(R.id.email_tv).text = user!!.user_email
        }
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    nav().navigateUp()
                }
            })
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { navigateBack(it) }
        requireView().findViewById<RelativeLayout>(R.id.rel_change_pwd)
            .setOnClickListener { onChangePasswordClick(it) }
        requireView().findViewById<RelativeLayout>(R.id.rel_change_email)
            .setOnClickListener { onChangeEmailClick(it) }
        requireView().findViewById<RelativeLayout>(R.id.rel_cancel_account)
            .setOnClickListener { onCancelAccountClick(it) }
    }

    override fun createObserver() {
        // Using viewLifecycleOwner removes the observer when the view is destroyed, so showEmail,
        // which calls requireView, is only reached while a view exists.
        appViewModel.user.observe(viewLifecycleOwner) { showEmail(it) }
    }

    fun navigateBack(view: View?) {
        nav().navigateUp()
    }

    /**
     * Each of these handlers runs one action from the navigation graph and ignores the view
     * argument.
     */
    fun onChangePasswordClick(view: View?) {
        nav().navigateAction(R.id.action_accountSecurity_to_modifyPwd)
    }

    fun onChangeEmailClick(view: View?) {
        nav().navigateAction(R.id.action_accountSecurity_to_modifyEmail)
    }

    private fun showEmail(user: User) {
        requireView().findViewById<TextView>(R.id.email_tv).text = user.user_email
    }

    fun onCancelAccountClick(view: View?) {
        nav().navigateAction(R.id.action_accountSecurity_to_cancelAccount)
    }
}
