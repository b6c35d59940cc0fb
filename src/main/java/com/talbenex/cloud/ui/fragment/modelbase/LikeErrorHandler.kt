package com.talbenex.cloud.ui.fragment.modelbase

import android.view.View
import com.talbenex.cloud.R
import com.talbenex.cloud.ui.widget.LikeView
import app.ui.common.j_2
import j.a.a.c.a

class LikeErrorHandler(private val fragment: ModelDetailFragment) : (a) -> Unit {
    override operator fun invoke(it: a) {
        onLikeError(it)
    }

    /**
     * The like icon goes back to unchecked. Both flags are set back to true because the request
     * may have come from either path.
     */
    fun onLikeError(it: a) {
        j_2.j(it.a())
        (fragment.view?.findViewById<View>(R.id.likes_icon) as LikeView).setChecked(false)
        fragment.likeAllowed = true
        fragment.isItemLikeAllowed = true
    }
}
