/*
 * Applies a successful like reply either to a recommended item or to the shown model, choosing by
 * isItemLikeAllowed. In both cases it copies post_like and sets islike to 1.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import android.view.View
import android.widget.TextView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse

class LikeSuccessHandler(private val fragment: ModelDetailFragment) :
    (ModelInfoResponse) -> Unit {
    override operator fun invoke(it: ModelInfoResponse) {
        onLikeSuccess(it)
    }

    fun onLikeSuccess(it: ModelInfoResponse) {
        // When false, the item at selectedPosition in recommendAdapter.data is updated. For
        // example, with selectedPosition 2 and post_like 15, item 2 gets 15 likes and islike 1.
        if (!fragment.isItemLikeAllowed) {
            (fragment.recommendAdapter.data[fragment.selectedPosition] as ModelInfoResponse).post_like =
                it.post_like
            (fragment.recommendAdapter.data[fragment.selectedPosition] as ModelInfoResponse).islike =
                1
            fragment.recommendAdapter.notifyDataSetChanged()
            fragment.isItemLikeAllowed = true
        } else {
            ModelDetailFragment.getModelInfo(fragment).post_like = it.post_like
            ModelDetailFragment.getModelInfo(fragment).islike = 1
            // The reply object becomes the modelInfo value, so its islike and id are set first to
            // match this model.
            it.islike = 1
            it.id = ModelDetailFragment.getModelId(fragment)
            fragment.appViewModel.modelInfo.setValue(it)
            (fragment.view?.findViewById<View>(R.id.like_counts) as TextView)
                .setText(it.post_like.toString())
            fragment.setLikeAllowed(true)
            fragment.appViewModel.isSaved.setValue(true)
        }
    }
}
