/*
 * Returns the Fragment given at construction each time it is invoked.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
