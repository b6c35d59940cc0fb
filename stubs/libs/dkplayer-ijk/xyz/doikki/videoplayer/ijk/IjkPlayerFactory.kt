// Stand-in for DKPlayer's player-ijk module (IjkPlayer's native decoder, not served): the factory
// hands each VideoView the platform MediaPlayer from the served dkplayer-java.
package xyz.doikki.videoplayer.ijk

import android.content.Context
import xyz.doikki.videoplayer.player.AndroidMediaPlayer
import xyz.doikki.videoplayer.player.PlayerFactory

class IjkPlayerFactory : PlayerFactory<AndroidMediaPlayer>() {
    override fun createPlayer(context: Context): AndroidMediaPlayer = AndroidMediaPlayer(context)

    companion object {
        @JvmStatic
        fun create() = IjkPlayerFactory()
    }
}
