/*
 * Applies a file-delete result to a ModelDetailFragment: on success the file at the fragment's
 * page index leaves the list and the files adapter redraws.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import com.talbenex.cloud.data.model.response.ApiResponse
import app.ui.common.showCenteredToast

class DeleteResultHandler(private val fragment: ModelDetailFragment) : (ApiResponse<*>) -> Unit {
    override operator fun invoke(it: ApiResponse<*>) {
        onDeleteResult(it)
    }

    /**
     * The message goes to showCenteredToast whether or not the delete succeeded.
     */
    fun onDeleteResult(it: ApiResponse<*>) {
        if (it.isSucces()) {
            // An index outside the list makes removeAt throw.
            ModelDetailFragment.getFiles(fragment).removeAt(fragment.page)
            fragment.filesAdapter.setList(ModelDetailFragment.getFiles(fragment))
            fragment.filesAdapter.notifyDataSetChanged()
            showCenteredToast(it.msg)
        } else {
            showCenteredToast(it.msg)
        }
    }
}
