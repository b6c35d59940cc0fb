package com.talbenex.cloud.ui.fragment.workbench

import com.talbenex.cloud.R
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import com.talbenex.cloud.util.StatusBarUtil

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

import kotlinx.android.synthetic.main.fragment_online_slicing.*

class OnlineSlicingFragment : com.talbenex.cloud.base.BaseFragment<WorkbenchViewModel>() {
    override fun layoutId(): Int {
        return R.layout.fragment_online_slicing
    }

    override fun initView(savedInstanceState: android.os.Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            personal_head
        )
        StatusBarUtil.setLightMode(requireActivity())
        // Back from the system and from back_image both reset light mode and then navigate up.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Light mode is set again before leaving, so the next screen starts with it.
                    StatusBarUtil.setLightMode(requireActivity())
                    nav().navigateUp()
                }
            })
        back_image
            .setOnClickListener { view ->
                onBackClicked(view)
            }

    }

    // Does the same as the system back callback, so both ways out leave the status bar in the same
    // state.
    private fun onBackClicked(view: android.view.View?) {
        StatusBarUtil.setLightMode(requireActivity())
        nav().navigateUp()
    }

}
