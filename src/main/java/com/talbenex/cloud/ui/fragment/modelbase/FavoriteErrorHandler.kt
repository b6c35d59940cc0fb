package com.talbenex.cloud.ui.fragment.modelbase

import android.view.View
import com.talbenex.cloud.R
import com.talbenex.cloud.ui.widget.LikeView
import app.ui.common.j_2
import j.a.a.c.a

class FavoriteErrorHandler(private val fragment: ModelDetailFragment) : (a) -> Unit {
    override operator fun invoke(it: a) {
        onFavoriteError(it)
    }

    /**
     * The collection icon goes back to unchecked and collectAllowed is set back to true, so the
     * action can be sent again.
     */
    fun onFavoriteError(it: a) {
        j_2.j(it.a())
        (fragment.view?.findViewById<View>(R.id.collection_icon) as LikeView).setChecked(false)
        fragment.collectAllowed = true
    }
}
