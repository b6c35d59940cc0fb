package com.talbenex.cloud.ui.fragment

import app.ui.common.j_2
import j.a.a.c.a

internal class UploadErrorHandler(private val fragment: UploadModelFragment) : (a) -> Unit {
    override fun invoke(it: a) {
        handleUploadError(it)
    }

    private fun handleUploadError(it: a) {
        j_2.j(it.a())
        // This clears the in-progress flag so the user can retry after a failed request.
        fragment.uploading=false
    }
}
