/*
 * Provides a screen for editing the user's nickname: it fills the field from the "nickname"
 * argument, keeps a length counter, checks the text when Save is tapped, and sends the edited User
 * through PersonalViewModel.updateUser. The click handler and the result observer share the user
 * field. The handler loads the cached User, changes its nickname and sends it. When a successful
 * result comes back, the observer publishes that same object to appViewModel and the cache, then
 * navigates back.
 */
package com.talbenex.cloud.ui.fragment.mine

import me.hgj.jetpackmvvm.ext.view.afterTextChange
import me.hgj.jetpackmvvm.ext.parseState
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

class NameFragment : BaseFragment<PersonalViewModel>() {


    private val textWatcherHelper by lazy { TextWatcherHelper() }

    private val viewModel: PersonalViewModel by viewModels()

    /**
     * Set by the save handler and read by the observer, so a result arriving before any save tap
     * would publish null.
     */
    var user: User? = null

    override fun layoutId(): Int {
        return R.layout.fragment_name
    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById<View>(R.id.country_head)
        )
        StatusBarUtil.setLightMode(requireActivity())

        // A missing or absent argument leaves the field empty; a nickname "Tom" fills the field
        // and shows "3/20".
        val nickname = arguments?.getString("nickname", "")
        if (nickname != null) {
            requireView().findViewById<EditText>(R.id.edt_nickname).setText(nickname)
            requireView().findViewById<TextView>(R.id.max_name).setText(nickname.length.toString() + "/20")
        }

        // 设置文本编辑框改变监听 改变保存按钮状态
        textWatcherHelper.setButtonView(requireView().findViewById(R.id.save_btn)).addViews(requireView().findViewById(
            R.id.edt_nickname
        ))
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.enter_nickname)
        requireView().findViewById<TextView>(R.id.save_btn).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.save_btn).text = getString(R.string.save)

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            nav().navigateUp()
        }

        // Updates the "length/20" counter after each text change
        requireView().findViewById<EditText>(R.id.edt_nickname).afterTextChange {
            // The counter only displays the length, e.g. 25 characters show "25/20".
            requireView().findViewById<TextView>(R.id.max_name).text = "${it.length}/20"
        }


        // 保存
        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener {
            user = CacheUtil.getUser()
                // Blank input such as "   " gets the not-null toast; "Tom Lee" passes the trim
                // check but contains a space, so it gets the space tip instead.
                if (requireView().findViewById<EditText>(R.id.edt_nickname).text.trim().isNotEmpty()
                    && !requireView().findViewById<EditText>(R.id.edt_nickname).text.contains(" ")
                    && !requireView().findViewById<EditText>(R.id.edt_nickname).text.endsWith(" ")) {
                    user?.user_nickname = requireView().findViewById<EditText>(R.id.edt_nickname).text.toString()
                    // If no User is cached, no request is sent and no toast appears.
                    user?.let { user -> viewModel.updateUser(user) }
                } else {
                    if (requireView().findViewById<EditText>(R.id.edt_nickname).text.trim().isEmpty())
                        showCenteredToast(getString(R.string.nickname_not_null))
                    else
                        showToastResId(R.string.tips_name_with_space)
            }


        }



    }


    override fun createObserver() {
        //更新用户信息
        viewModel.updateUserResult.observe(this, Observer { resultState ->
            parseState(resultState, { response ->
                if (response.isSucces()) {
                    // Only the object edited in the save handler is published, so the app-wide
                    // user and the cache match what was sent.
                    appViewModel.user.setValue(user)
                    CacheUtil.setUser(user)

                    nav().navigateUp()
                }
                // Shown for both successful and unsuccessful responses; only success leaves the
                // screen.
                showCenteredToast(response.msg)

            }, { error ->
                showCenteredToast(error.errorMsg)
            })
        })
    }
}
