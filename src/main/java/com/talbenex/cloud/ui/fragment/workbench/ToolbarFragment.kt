/*
 * Base for screens that share a title bar. The subclass passes its layout id, and the base sets
 * the status-bar style and wires the back button before handing off to the subclass's no-argument
 * initView.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.util.StatusBarUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.nav

/**
 * A screen of [layout] under the common title bar (personal_head, back_image): back goes up.
 */
abstract class ToolbarFragment<VB : ViewBinding>(private val layout: Int) : BaseFragment<BaseViewModel>() {

    override fun layoutId() = layout

    /**
     * Subclasses do their own setup here. It runs after the back button is wired, so it may
     * replace that listener.
     */
    abstract fun initView()

    override fun initView(savedInstanceState: Bundle?) {
        // Any layout passed in must contain personal_head and back_image, because both lookups
        // expect them.
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<View>(R.id.back_image).setOnClickListener { nav().navigateUp() }
        initView()
    }
}
