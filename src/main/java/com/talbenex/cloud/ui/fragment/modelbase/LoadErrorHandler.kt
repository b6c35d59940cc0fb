/*
 * After a failed detail load, shows the load service's error state. Only model_detail_head stays
 * visible; rel_head_right and bottom are hidden.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.network.AppException
import android.view.View
import com.talbenex.cloud.R
import com.talbenex.cloud.ext.showError

class LoadErrorHandler(private val fragment: ModelDetailFragment) : (AppException) -> Unit {
    override operator fun invoke(it: AppException) {
        onLoadError(it)
    }

    fun onLoadError(it: AppException) {
        ModelDetailFragment.getLoadService(fragment).showError()
        // Same visibility as ModelDetailsLoadHandler's failure branch, which shows loading
        // instead.
        fragment.view?.findViewById<View>(R.id.model_detail_head)!!.visibility = View.VISIBLE
        fragment.view?.findViewById<View>(R.id.rel_head_right)!!.visibility = View.GONE
        fragment.view?.findViewById<View>(R.id.bottom)!!.visibility = View.GONE
    }
}
