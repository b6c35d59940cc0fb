/*
 * Edits the user's signature, up to 50 characters, and saves it through
 * PersonalViewModel.updateUser. initView prefills the text box and an "n/50" counter from the
 * "signature" argument, caps input with a length filter and refreshes the counter after each edit.
 * Save reads the cached user, sets its signature and sends it. createObserver then publishes and
 * caches that same user and navigates up on success, showing a toast for both success and error
 * results.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState

class SignFragment : BaseFragment<PersonalViewModel>() {

    override fun layoutId(): Int = R.layout.fragment_personal_sign

    override fun createObserver() {
        getPersonalViewModel().updateUserResult.observe(this) {
            // Dispatches the request state to the success or error handler
            parseState(it, {
                // Only a successful status commits the user and leaves the screen, but the message
                // is toasted either way.
                if (it.isSucces()) {
                    // user here is the instance filled by the save click, so it carries the new
                    // signature.
                    appViewModel.user.value = user
                    CacheUtil.setUser(user)
                    nav().navigateUp()
                }
                showCenteredToast(it.msg)
            },
            {
                showCenteredToast(it.errorMsg)
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById<View>(R.id.country_head))
        StatusBarUtil.setLightMode(requireActivity())

        arguments?.let {
            // A missing argument falls back to an empty string, which gives a counter of 0/50.
            requireView().findViewById<EditText>(R.id.sign_edt).setText(it.getString("signature", ""))
            // The length filter is installed after this point, so the prefilled text and its count
            // reflect the full argument. For example, a 60-character value shows 60/50.
            requireView().findViewById<TextView>(R.id.sign_max).text = "${it.getString("signature", "").length}/50"

        }
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.signate)
        // LengthFilter stops typing or pasting beyond 50 characters.
        requireView().findViewById<EditText>(R.id.sign_edt).filters = arrayOf(InputFilter.LengthFilter(50))
        requireView().findViewById<View>(R.id.save_btn).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.save_btn).text = getString(R.string.personal_info_save)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            nav().navigateUp()
        }
        requireView().findViewById<EditText>(R.id.sign_edt).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Recomputes the counter from the field after every edit. For example, 12 characters
            // shows 12/50.
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<TextView>(R.id.sign_max).text =
                    "${requireView().findViewById<EditText>(R.id.sign_edt).text.length}/50"
            }
        })
        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener {
            // Reloads the cached user on each save, so the new signature is applied to the current
            // cached copy. Without a cached user, nothing is sent.
            user = CacheUtil.getUser()
            user?.signature = requireView().findViewById<EditText>(R.id.sign_edt).text.toString()
            user?.let {
                getPersonalViewModel().updateUser(it)
            }
        }


    }

    var user: User? = null

    private val textWatcherHelper by lazy { TextWatcherHelper() }

    private val viewModelLazy by viewModels<PersonalViewModel>()

    /**
     * Returns the fragment-scoped view model that both sends the update and delivers its result to
     * createObserver.
     */
    fun getPersonalViewModel(): PersonalViewModel {
        return viewModelLazy
    }
}
