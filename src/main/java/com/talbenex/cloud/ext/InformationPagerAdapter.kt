/*
 * Supplies three pages to a ViewPager2: ProjectInfoFragment at 0, SystemInfoFragment at 1 and
 * ClickSignFragment at 2, with any other position falling back to ProjectInfoFragment.
 * FragmentStateAdapter asks createFragment for a page when needed, and each call builds a new
 * fragment.
 */
package com.talbenex.cloud.ext

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talbenex.cloud.ui.fragment.message.ClickSignFragment
import com.talbenex.cloud.ui.fragment.message.ProjectInfoFragment
import com.talbenex.cloud.ui.fragment.message.SystemInfoFragment

/**
 * 消息中心
 */
class InformationPagerAdapter protected constructor(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            2 -> ClickSignFragment()
            1 -> SystemInfoFragment()
            0 -> ProjectInfoFragment()
            else -> ProjectInfoFragment()
        }
    }
}
