/*
 * Rolls back a failed unlike: the error is toasted, the like icon is checked again and both like
 * flags are set back to true.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.network.AppException
import android.view.View
import com.talbenex.cloud.R
import com.talbenex.cloud.ui.widget.LikeView
import app.ui.common.showCenteredToast

class UnlikeErrorHandler(private val fragment: ModelDetailFragment) : (AppException) -> Unit {
    override operator fun invoke(it: AppException) {
        onUnlikeError(it)
    }

    fun onUnlikeError(it: AppException) {
        showCenteredToast(it.errorMsg)
        (fragment.view?.findViewById<View>(R.id.likes_icon) as LikeView).setChecked(true)
        // The icon goes back to checked here, the opposite of LikeErrorHandler.
        fragment.setLikeAllowed(true)
        fragment.isItemLikeAllowed = true
    }
}
