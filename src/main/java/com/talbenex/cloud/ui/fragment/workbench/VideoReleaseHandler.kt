/*
 * Result callback for PrintingProjectDetailsFragment. On success it releases the VideoView player;
 * on failure it shows msg as a centred toast and sets switch_video to checked. Both branches look
 * views up through requireView, so the fragment must still have its view.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.widget.Switch
import app.ui.common.showCenteredToast
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import xyz.doikki.videoplayer.player.VideoView

class VideoReleaseHandler(private val fragment: PrintingProjectDetailsFragment) :
    (ApiResponse<Any>) -> Unit {
    private fun handleVideoResult(it: ApiResponse<Any>) {
        if (it.isSucces()) {
            val videoView =
                fragment.requireView().findViewById<VideoView>(R.id.videoView)
            videoView.release()
        } else {
            showCenteredToast(it.msg)
            fragment.requireView().findViewById<Switch>(R.id.switch_video).isChecked = true
        }
    }

    override fun invoke(p1: ApiResponse<Any>) {
        handleVideoResult(p1)
    }

}
