package com.talbenex.cloud.ui.fragment.workbench

import androidx.fragment.app.Fragment

/**
 * Helper to supply [fragment].
 * Serves as the owner producer when the view model is created with [createViewModelLazy].
 */
class MyGcodesFragmentProvider(private val fragment:Fragment) : () -> Fragment {
    /**
     * Returns the same fragment on every call, so the view model store belongs to this fragment
     * and lives as long as it does.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
