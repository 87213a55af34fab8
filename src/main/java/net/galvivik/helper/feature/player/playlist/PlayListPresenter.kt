package net.galvivik.helper.feature.player.playlist

import app.main.FileItem
import zalnovel.PathHelper
import jk.PlayListView
import app.listeners.r_2
import kk.PlaylistItemUi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lk.PlayerQualityPresenter
import moxy.MvpPresenter
import moxy.presenterScope
import zh.AnalyticsTracker

class PlayListPresenter(
    private val player: r_2,
    private val playlistRepository: PlayerQualityPresenter,
    private val analytics: AnalyticsTracker,
) : MvpPresenter<PlayListView>() {

    override fun onFirstViewAttach() {
        // Logged once per presenter, since Moxy calls onFirstViewAttach only on the first attach.
        analytics.logEvent("player_playlist", emptyMap())
        playlistRepository.list
            .onEach { loadPlaylist(it) }
            .launchIn(presenterScope)
    }

    private fun loadPlaylist(list: List<FileItem>) {
        viewState.showProgress(false)
        // mediaItem is fetched only when B() is less than o(); otherwise it stays null and the
        // shown title is empty.
        val mediaItem = if (player.B() < player.o()) {
            player.u(player.o())
        } else {
            null
        }
        val filePath = mediaItem?.b?.a
        viewState.showTitle(
            filePath?.path?.let { PathHelper.getName(it) }.orEmpty()
        )
        // Read once, so every row gets the same playing flag.
        val isPlaying = player.isPlaying
        val list = list.map { item ->
            val selectedPath = player.e()?.b?.a?.path
            PlaylistItemUi(
                item.name,
                item.path,
                item.extension,
                item.size,
                item.duration,
                item.path == selectedPath,
                isPlaying
            )
        }
        viewState.showPlaylist(player.B(), list)
    }

    fun refreshPlaylist() {
        viewState.sendResult("request_key_update_behavior_draggable")
        viewState.sendResult("request_key_update_orientation")
        viewState.close()
    }
}
