package net.galvivik.helper.feature.player.menu

import android.os.Bundle
import app.playermenu.PlayerMenuView
import ik.PlayerMenuSource
import ik.PlayerStateSource
import jh.a0_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import zh.AnalyticsTracker

class PlayerMenuPresenter(
    private val playerSettings: PlayerMenuSource,
    private val playerStateSource: PlayerStateSource,
    private val analytics: AnalyticsTracker,
    args: Bundle,
) : MvpPresenter<PlayerMenuView>() {

    private val filePath = args.getString("argument_path", "")

    override fun onFirstViewAttach() {
        // Subscribes on first attach only; collection runs in presenterScope, so it stops when the
        // presenter is destroyed.
        a0_2(playerSettings.observeBackgroundListening())
            .onEach {
                viewState.setBackgroundListening(it)
            }
            .launchIn(presenterScope)
    }
}
