/*
 * Applies a successful favorite reply to the detail screen. It copies the new favorite count into
 * the fragment's model info, marks it favorited, updates the shared app view model and refreshes
 * the count label.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import android.view.View
import android.widget.TextView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse

class FavoriteSuccessHandler(private val fragment: ModelDetailFragment) : (ModelInfoResponse) -> Unit {
    override operator fun invoke(it: ModelInfoResponse) {
        onFavoriteSuccess(it)
    }

    fun onFavoriteSuccess(it: ModelInfoResponse) {
        ModelDetailFragment.getModelInfo(fragment).post_favorites = it.post_favorites
        ModelDetailFragment.getModelInfo(fragment).isfavorite = 1
        fragment.appViewModel.favoriteState.setValue(1)
        (fragment.view?.findViewById<View>(R.id.collection_count) as TextView).setText(it.post_favorites.toString())
        // Reopens the favorite control for the next tap.
        fragment.setCollectAllowed(true)
        fragment.appViewModel.isSaved.setValue(true)
    }
}
