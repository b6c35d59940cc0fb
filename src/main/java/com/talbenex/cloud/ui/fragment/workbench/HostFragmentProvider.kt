/*
 * Function object that returns the fragment it was built with, unchanged.
 */
package com.talbenex.cloud.ui.fragment.workbench

import androidx.fragment.app.Fragment

// 提供 Fragment 自身的引用
class HostFragmentProvider(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
