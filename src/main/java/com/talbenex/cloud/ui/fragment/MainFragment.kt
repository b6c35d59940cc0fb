/*
 * Connects the ViewPager2 to the bottom navigation. setupWorkbenchPager prepares the pager, and
 * the navigation callback maps each of the four menu ids to a page index from 0 to 3.
 */
package com.talbenex.cloud.ui.fragment

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.disableLongClick
import com.talbenex.cloud.ext.init
import com.talbenex.cloud.ext.setupWorkbenchPager
import com.talbenex.cloud.ui.viewmodel.MainViewModel

/**
 * The main screen: the workbench, model library, messages and mine pages, switched by the bottom navigation.
 */
class MainFragment : BaseFragment<MainViewModel>() {

    override fun layoutId() = R.layout.fragment_main

    override fun initView(savedInstanceState: Bundle?) {
        // The value that setupWorkbenchPager returns is kept as the pager that the menu callback
        // switches.
        val pager = requireView().findViewById<ViewPager2>(R.id.mainViewpager).setupWorkbenchPager(this)
        // disableLongClick is chained onto the result of init for the same four item ids that the
        // callback handles.
        requireView().findViewById<BottomNavigationViewEx>(R.id.nav_view).init {
            when (it) {
                // Passing false switches pages without a smooth scroll. The indexes must match the
                // order in which the pager's pages are set up.
                R.id.navigation_workbench -> pager.setCurrentItem(0, false)
                R.id.navigation_model -> pager.setCurrentItem(1, false)
                R.id.navigation_information -> pager.setCurrentItem(2, false)
                R.id.navigation_mine -> pager.setCurrentItem(3, false)
            }
        }.disableLongClick(R.id.navigation_workbench, R.id.navigation_model, R.id.navigation_information, R.id.navigation_mine)
    }
}
