/*
 * Shows the player's current playback speed when the dialog first attaches, and applies a picked
 * speed.
 */
package net.galvivik.helper.feature.player.speed

import analytics.AnalyticsTracker
import com.google.android.exoplayer2.ExoPlayer
import app.files.dialogs.PlayerSpeedView
import moxy.MvpPresenter

class PlayerSpeedPresenter(
    private val analytics: AnalyticsTracker,
    private val player: ExoPlayer,
) : MvpPresenter<PlayerSpeedView>() {

    override fun onFirstViewAttach() {
        val parameters = player.playbackParameters
        viewState.showSpeed(parameters.speed)
    }

    fun setSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
        viewState.close()
        // Logged after close; the speed goes as text, 1.5f becoming "1.5".
        analytics.logEvent("player_change_speed", mapOf("speed_rate" to speed.toString()))
    }
}
