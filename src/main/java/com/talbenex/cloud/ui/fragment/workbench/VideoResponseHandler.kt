/*
 * Result callback for PrintingProjectDetailsFragment. On success it plays data.url and then calls
 * onVideoReady, in that order; on failure it shows msg as a centred toast, unchecks switch_video
 * and releases the VideoView player. The data field is read only on success, and both branches
 * need the fragment's view, since requireView throws without it.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.widget.Switch
import app.ui.common.showCenteredToast
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.VideoResponse
import xyz.doikki.videoplayer.player.VideoView

class VideoResponseHandler(private val fragment: PrintingProjectDetailsFragment) :
    (ApiResponse<VideoResponse>) -> Unit {

    private fun handleVideoResponse(it: ApiResponse<VideoResponse>) {
        if (it.isSucces()) {
            fragment.playVideo(it.data.url)
            fragment.onVideoReady()
        } else {
            showCenteredToast(it.msg)
            fragment.requireView().findViewById<Switch>(R.id.switch_video).isChecked = false
            val videoView =
                fragment.requireView().findViewById<VideoView>(R.id.videoView)
            videoView.release()
        }
    }

    override fun invoke(p1: ApiResponse<VideoResponse>) {
        handleVideoResponse(p1)
    }
}
