/*
 * Keeps the menu's background-listening switch in step with the stored setting. On first attach it
 * subscribes to the setting's flow and pushes each new value to the view; the switch writes back
 * through setBackgroundListening. Both flows run in presenterScope, so they stop when the
 * presenter is destroyed.
 */
package net.galvivik.helper.feature.player.menu

import android.os.Bundle
import app.playermenu.PlayerMenuView
import analytics.AnalyticsTracker
import app.player.menu.PlayerAudioTrackPresenter
import app.player.menu.PlayerMenuSource
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope

class PlayerMenuPresenter(
    private val playerSettings: PlayerMenuSource,
    private val playerStateSource: PlayerAudioTrackPresenter,
    private val analytics: AnalyticsTracker,
    args: Bundle,
) : MvpPresenter<PlayerMenuView>() {

    private val filePath = args.getString("argument_path", "")

    override fun onFirstViewAttach() {
        // distinctUntilChanged drops repeats, so an unchanged value does not reset the switch.
        playerSettings.observeBackgroundListening().distinctUntilChanged()
            .onEach {
                viewState.setBackgroundListening(it)
            }
            .launchIn(presenterScope)
    }

    /** The menu's switch: the setting the player reads. */
    fun setBackgroundListening(enabled: Boolean) {
        // launchIn is what collects the returned flow, so the write runs in presenterScope.
        playerSettings.setBackgroundListening(enabled).launchIn(presenterScope)
    }
}
