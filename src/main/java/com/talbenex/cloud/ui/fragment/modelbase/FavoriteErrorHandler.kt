/*
 * Rolls back the favorite control after a failed request: the error is toasted, the collection
 * icon is unchecked and setCollectAllowed(true) lets the user tap again.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.network.AppException
import android.view.View
import com.talbenex.cloud.R
import com.talbenex.cloud.ui.widget.LikeView
import app.ui.common.showCenteredToast

class FavoriteErrorHandler(private val fragment: ModelDetailFragment) : (AppException) -> Unit {
    override operator fun invoke(it: AppException) {
        onFavoriteError(it)
    }

    fun onFavoriteError(it: AppException) {
        showCenteredToast(it.errorMsg)
        (fragment.view?.findViewById<View>(R.id.collection_icon) as LikeView).setChecked(false)
        fragment.setCollectAllowed(true)
    }
}
