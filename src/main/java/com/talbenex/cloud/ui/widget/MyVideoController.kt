/*
 * A gesture video controller built on a custom layout that shows a loading spinner only while the
 * player is preparing or buffering. Every other listed play state hides it. When the player
 * returns to its normal state, the controller gives itself new layout params that fill the parent
 * in both directions. The layout must contain loading_progress, since each state change looks it
 * up and sets its visibility.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.talbenex.cloud.R
import xyz.doikki.videoplayer.controller.GestureVideoController
import xyz.doikki.videoplayer.player.VideoView

class MyVideoController(context: Context) : GestureVideoController(context) {

    override fun initView() {
        super.initView()
        // The spinner starts hidden until a preparing or buffering state arrives.
        findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.player_my_control_view
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        // A state that is not listed leaves the spinner as it was.
        when (playState) {
            VideoView.STATE_IDLE -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            // The spinner shows while the media is being prepared.
            VideoView.STATE_PREPARING ->  findViewById<ProgressBar>(R.id.loading_progress).visibility = View.VISIBLE
            VideoView.STATE_PREPARED -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            VideoView.STATE_PLAYING -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            VideoView.STATE_PAUSED -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            // The spinner shows during buffering and hides again on BUFFERED.
            VideoView.STATE_BUFFERING -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.VISIBLE
            VideoView.STATE_BUFFERED -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            VideoView.STATE_PLAYBACK_COMPLETED -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            VideoView.STATE_ERROR -> findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            VideoView.PLAYER_NORMAL -> {
                // Fresh params are assigned on each return to normal, matching the parent in both
                // dimensions.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        }
    }
}
