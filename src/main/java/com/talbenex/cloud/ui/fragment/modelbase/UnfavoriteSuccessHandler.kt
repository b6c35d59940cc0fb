/*
 * Applies a successful unfavorite reply. The fragment's model info takes the new favorite count
 * and isfavorite 0, favoriteState in the app view model becomes 0 and the count label shows the
 * new number.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import android.view.View
import android.widget.TextView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse

class UnfavoriteSuccessHandler(private val fragment: ModelDetailFragment) :
    (ModelInfoResponse) -> Unit {
    override operator fun invoke(it: ModelInfoResponse) {
        onUnfavoriteSuccess(it)
    }

    fun onUnfavoriteSuccess(it: ModelInfoResponse) {
        ModelDetailFragment.getModelInfo(fragment).post_favorites = it.post_favorites
        ModelDetailFragment.getModelInfo(fragment).isfavorite = 0
        fragment.appViewModel.favoriteState.setValue(0)
        (fragment.view?.findViewById<View>(R.id.collection_count) as TextView)
            .setText(it.post_favorites.toString())
        // Lets the favorite control take taps again.
        fragment.setCollectAllowed(true)
        fragment.appViewModel.isSaved.setValue(true)
    }
}
