package com.talbenex.cloud.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * What view binding generates from fragment_slicing_details: its screen reads the views by id.
 */
class FragmentSlicingDetailsBinding(private val rootView: View) : ViewBinding {
    /**
     * Only the root is held. Child views are found from it by id.
     */
    override fun getRoot() = rootView
}
