/*
 * Lets the user pick a gender and save it to their profile. initView loads the cached user, checks
 * a radio button from the "sex" argument, and keeps user.sex in step with the radio group. The
 * save button sends that user to PersonalViewModel.updateUser. createObserver watches
 * updateUserResult and, on success, publishes the user to appViewModel, caches it and navigates
 * up. The user field is shared between these steps and is only filled in initView, so saving
 * depends on initView having run.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.ui.widget.CustomRadioButton
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState

class SexFragment : BaseFragment<PersonalViewModel>() {

    override fun layoutId(): Int = R.layout.fragment_sign

    override fun createObserver() {
        getPersonalViewModel().updateUserResult.observe(this) {
            // Dispatches the request state to the success or error handler
            parseState(it, {
                    // A success result whose status fails skips publishing and navigation, but its
                    // message is still toasted below.
                    if (it.isSucces()) {
                        // Publishes the edited user app-wide before caching it, so observers of
                        // appViewModel.user see the new value.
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
        // The radio listener and the save button both write to this instance, and the observer
        // caches it after a successful update.
        user = CacheUtil.getUser()

        var radioButtonB = requireView().findViewById<CustomRadioButton>(R.id.male_rbtn)
        val radioButtonG = requireView().findViewById<CustomRadioButton>(R.id.female_rbtn)
        arguments?.apply {
            // getInt returns 0 when the key is absent, which falls into the male branch below.
            val sex = getInt("sex")
            user?.sex = sex
            // Only 2 selects female, while 1, 0 and any other value check male. For example, an
            // argument of 0 leaves user.sex at 0 here, but save then sets it to 1 because the male
            // button is checked.
            when(sex) {
                1->{
                    radioButtonB?.isChecked = true
                    radioButtonG?.isChecked = false
                }
                2->{
                    radioButtonG?.isChecked = true
                    radioButtonB?.isChecked = false
                }
                0->{
                    radioButtonB?.isChecked = true
                    radioButtonG?.isChecked = false
                }
                else ->{
                    radioButtonB?.isChecked = true
                    radioButtonG?.isChecked = false
                }
            }
        }
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.gender)
        requireView().findViewById<View>(R.id.save_btn).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.save_btn).text = getString(R.string.personal_info_save)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            nav().navigateUp()
        }
        // Keeps the two custom buttons mutually exclusive by hand and records 1 for male and 2 for
        // female.
        requireView().findViewById<RadioGroup>(R.id.sex_radioGroup).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.male_rbtn -> {
                    radioButtonB?.isChecked = true
                    radioButtonG?.isChecked = false
                    user?.sex = 1
                }
                R.id.female_rbtn -> {
                    radioButtonB?.isChecked = false
                    radioButtonG?.isChecked = true
                    user?.sex = 2
                }
            }
        }
        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener {
            // Derives the value from the buttons at save time; if neither is checked, user.sex
            // keeps its earlier value.
            if (radioButtonB.isChecked()) {
                user?.sex = 1
            } else if (radioButtonG.isChecked()) {
                user?.sex = 2
            }
            // When there is no cached user, nothing is sent and the screen stays open.
            user?.let { getPersonalViewModel().updateUser(it) }
        }

    }

    var user: User? = null

    private val viewModelLazy by viewModels<PersonalViewModel>()

    /**
     * Returns the fragment-scoped view model, which both sends the update and delivers its result
     * to createObserver.
     */
    fun getPersonalViewModel(): PersonalViewModel {
        return viewModelLazy
    }
}
