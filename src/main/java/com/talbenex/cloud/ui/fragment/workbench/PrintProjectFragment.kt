/*
 * Hosts a three-tab pager of print projects with a MagicIndicator tab strip bound to it. initView
 * sets up the pager and the indicator, then switches to the tab given by the "index" argument if
 * arguments are present. Both the back_image button and the system back action set
 * appViewModel.isRefreshing to true before navigating up.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.*
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import com.talbenex.cloud.util.StatusBarUtil
import net.lucode.hackware.magicindicator.MagicIndicator

class PrintProjectFragment : BaseFragment<WorkbenchViewModel>() {

    /**
     * 布局id
     */
    override fun layoutId(): Int {
        return R.layout.fragment_print_project
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.print_project)

        // fragment 的 ViewPager2 适配器
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            setupPrintingPager(this@PrintProjectFragment)
        }

        // The indicator is bound with these titles in this order.
        val titles = arrayListOf(getString(R.string.printing), getString(R.string.print_finish), getString(R.string.terminated))

        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).bindMagicIndicator(requireView().findViewById(R.id.view_pager), titles)

        arguments?.let {
            // Defaults to the first tab, 0, when the bundle has no "index"; with no arguments the
            // pager stays on its starting page.
            val index = it.getInt("index", 0)
            // Posting delays the switch until the view's queue runs it, after the pager and
            // indicator set up above are in place.
            requireView().findViewById<ViewPager2>(R.id.view_pager).post {
                updateViewPager(index)
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    appViewModel.isRefreshing.value = true
                    findNavController().navigateUp()
                }
            })

        // 点击返回按钮
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { view ->
            onBackClick(
                view
            )
        }
    }

    private fun updateViewPager(page: Int) {
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            // false jumps straight to the page without the swipe animation, then the indicator is
            // moved by hand with zero offset so that its highlighted tab matches the page.
            setCurrentItem(page, false)
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrolled(page, 0f, 0)
    }

    private fun onBackClick(view: View) {
        appViewModel.isRefreshing.value = true
        findNavController().navigateUp()
    }
}
