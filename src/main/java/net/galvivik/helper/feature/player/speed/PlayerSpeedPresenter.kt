package net.galvivik.helper.feature.player.speed

import app.listeners.r_2
import app.files.dialogs.PlayerSpeedView
import moxy.MvpPresenter
import zh.AnalyticsTracker

class PlayerSpeedPresenter(
    private val analytics: AnalyticsTracker,
    private val player: r_2,
) : MvpPresenter<PlayerSpeedView>() {

    override fun onFirstViewAttach() {
        val parameters = player.playbackParameters
        viewState.showSpeed(parameters.a)
    }

    fun setSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
        viewState.close()
        // The speed is logged as its text form; for example, 1.5f becomes "1.5".
        analytics.logEvent("player_change_speed", mapOf("speed_rate" to speed.toString()))
    }
}
