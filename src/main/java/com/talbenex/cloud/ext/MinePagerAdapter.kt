/*
 * Supplies two pages to a ViewPager2, MineModelFragment at 0 and MineCollectionFragment at 1, with
 * any other position falling back to MineModelFragment; each createFragment call builds a new
 * fragment.
 */
package com.talbenex.cloud.ext

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talbenex.cloud.ui.fragment.mine.MineCollectionFragment
import com.talbenex.cloud.ui.fragment.mine.MineModelFragment

/**
 * 我的首页
 */
class MinePagerAdapter protected constructor(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> MineCollectionFragment()
            0 -> MineModelFragment()
            else -> MineModelFragment()
        }
    }
}
