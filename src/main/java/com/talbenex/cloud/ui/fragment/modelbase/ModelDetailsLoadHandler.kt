/*
 * Applies a model details ApiResponse to the fragment. Success reveals the head, right header and
 * bottom bar, switches the load service to success, stores the details and rebuilds the photo and
 * file lists before refreshDetail redraws. Failure shows loading, hides all but the head and sets
 * detailLoadFailed in the shared app view model.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import android.view.View
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.ModelDetailsResponse
import com.talbenex.cloud.ext.showLoading

class ModelDetailsLoadHandler(private val fragment: ModelDetailFragment) :
    (ApiResponse<ModelDetailsResponse>) -> Unit {
    override operator fun invoke(it: ApiResponse<ModelDetailsResponse>) {
        onDetailsLoaded(it)
    }

    fun onDetailsLoaded(it: ApiResponse<ModelDetailsResponse>) {
        if (it.isSucces()) {
            fragment.view?.findViewById<View>(R.id.model_detail_head)!!.visibility =
                View.VISIBLE
            fragment.view?.findViewById<View>(R.id.rel_head_right)!!.visibility = View.VISIBLE
            fragment.view?.findViewById<View>(R.id.bottom)!!.visibility = View.VISIBLE
            ModelDetailFragment.getLoadService(fragment).showSuccess()

            ModelDetailFragment.setModelInfo(fragment, it.data)
            // Sharing shows only when both status and post_status equal 1. For example, status 1
            // with post_status 0 hides share_image.
            if (ModelDetailFragment.getModelInfo(fragment).status == 1 &&
                ModelDetailFragment.getModelInfo(fragment).post_status == 1
            ) {
                fragment.view?.findViewById<View>(R.id.share_image)!!.visibility = View.VISIBLE
            } else {
                fragment.view?.findViewById<View>(R.id.share_image)!!.visibility = View.GONE
            }
            val more = ModelDetailFragment.getModelInfo(fragment).more
            // With more null, files is neither cleared nor replaced, so the adapter below gets the
            // list the fragment already held.
            if (more != null) {
                //加载显示图片
                ModelDetailFragment.setPhotos(fragment, more.photos!!)
                //加载显示文件
                ModelDetailFragment.getFiles(fragment).clear()
                if (more.files != null) {
                    ModelDetailFragment.setFiles(fragment, more.files!!)
                }
            }
            // Runs on every success, so the adapter also picks up the emptied list when more.files
            // is null.
            fragment.filesAdapter.setList(ModelDetailFragment.getFiles(fragment))
            ModelDetailFragment.refreshDetail(fragment)
        } else {
            ModelDetailFragment.getLoadService(fragment).showLoading()
            fragment.view?.findViewById<View>(R.id.model_detail_head)!!.visibility =
                View.VISIBLE
            fragment.view?.findViewById<View>(R.id.rel_head_right)!!.visibility = View.GONE
            fragment.view?.findViewById<View>(R.id.bottom)!!.visibility = View.GONE
            fragment.appViewModel.detailLoadFailed.setValue(true)
        }
    }
}
