package com.talbenex.cloud.ui.fragment.modelbase

import androidx.fragment.app.Fragment
import app.ui.common.showCenteredToast
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ui.adapter.ModelAdapter
import com.talbenex.cloud.ui.adapter.ModelFilesAdapter
import com.talbenex.cloud.ui.widget.LikeView
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.UiError
import j.a.a.b.c
import j.a.a.c.a

class ModelDetailFragment {
    /**
     * Supplies the same fragment each time it is invoked.
     */
    private class FragmentOwnerSupplier(private val fragment: Fragment): (() -> Fragment) {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    /**
     * Each call builds an adapter over a new empty list.
     */
    private object ModelAdapterFactory : (() -> ModelAdapter) {
        override fun invoke(): ModelAdapter {
            return ModelAdapter(arrayListOf())
        }
    }

    private object FilesAdapterFactory : (() -> ModelFilesAdapter) {
        override fun invoke(): ModelFilesAdapter {
            return ModelFilesAdapter(arrayListOf())
        }
    }

    private class PostStatusHandler(private val fragment: ModelDetailFragment): ((ApiResponse<Any>) -> Unit) {
        override fun invoke(p1: ApiResponse<Any>) {
            onPostStatusResult(p1)
        }

        /**
         * On success the published flag is flipped from its current state and post_status
         * mirrored, 1 for published and 0 for unpublished; the server result itself carries no new
         * state.
         */
        private fun onPostStatusResult(result: ApiResponse<Any>) {
            if (result.isSucces()){
                fragment.appViewModel.refreshState.value = result.isSucces()
                if (fragment.isPublishedState()) {
                    fragment.setPublished(false)
                    fragment.modelInfo.post_status = 0
                } else {
                    fragment.setPublished(true)
                    fragment.modelInfo.post_status = 1
                }
            } else {
                // On failure the popup switch is reset to the unchanged published state, undoing
                // the toggle the user just made.
                showCenteredToast(result.msg)
                fragment.editPopup.setCheck(fragment.isPublishedState())
            }
        }
    }

    private object ErrorToastHandler2 : ((a) -> Unit) {
        override fun invoke(p1: a) {
            showErrorToast(p1)
        }

        private fun showErrorToast(result: a) {
            showCenteredToast(result.a())
        }
    }

    private class NavigateUpOnSuccess(private val fragment: ModelDetailFragment): ((ApiResponse<Any>) -> Unit) {
        override fun invoke(p1: ApiResponse<Any>) {
            onDeleteResult(p1)
        }

        /**
         * On success the screen navigates up first, then refreshState and deleteEvent are set so
         * observers can drop the deleted model.
         */
        private fun onDeleteResult(result: ApiResponse<Any>) {
            if (result.isSucces()) {
                c.b(fragment).navigateUp()
                fragment.appViewModel.refreshState.value = result.isSucces()
                fragment.appViewModel.deleteEvent.value = true
            } else {
                showCenteredToast(result.msg)
            }
        }
    }

    private object ErrorToastHandlerAlt : ((a) -> Unit) {
        override fun invoke(p1: a) {
            showErrorToastAlt(p1)
        }

        private fun showErrorToastAlt(result: a) {
            showCenteredToast(result.a())
        }
    }

    private class CollectionResultHandler(private val fragment: ModelDetailFragment) : ((a) -> Unit) {
        override fun invoke(p1: a) {
            onCollectionResult(p1)
        }

        /**
         * The toast shows the returned message, then the collection icon is checked and collecting
         * is allowed again.
         */
        private fun onCollectionResult(result: a) {
            showCenteredToast(result.a())
            fragment.requireView().findViewById<LikeView>(R.id.collection_icon).setChecked(true)
            fragment.setCollectAllowed(true)
        }
    }

    private class ShareListener : DefaultUiListener() {
        override fun onCancel() {
            showCenteredToast("分享取消")
        }

        override fun onError(e: UiError) {
            showCenteredToast(e.errorMessage)
        }

        override fun onComplete(response: Any) {
            showCenteredToast("分享成功")
        }

        /**
         * Only warning code -19 gets a toast; every other warning code is ignored.
         */
        override fun onWarning(i: Int) {
            if (i == -19) {
                showCenteredToast("onWarning: 请授权手Q访问分享的文件的读取权限!")
            }
        }
    }
}
