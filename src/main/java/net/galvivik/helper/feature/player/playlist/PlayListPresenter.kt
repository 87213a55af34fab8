/*
 * Builds the player's playlist sheet. On first attach it logs an event and subscribes to the
 * repository's file list; each new list rebuilds the screen from the player's live state. That
 * covers the next item's title, which row is playing, whether playback runs and the current index.
 * refreshPlaylist sends two results to the caller and closes the sheet.
 */
package net.galvivik.helper.feature.player.playlist

import app.main.FileItem
import zalnovel.PathHelper
import analytics.AnalyticsTracker
import app.player.quality.PlayerQualityPresenter
import com.google.android.exoplayer2.ExoPlayer
import jk.PlayListView
import kk.PlaylistItemUi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope

class PlayListPresenter(
    private val player: ExoPlayer,
    private val playlistRepository: PlayerQualityPresenter,
    private val analytics: AnalyticsTracker,
) : MvpPresenter<PlayListView>() {

    override fun onFirstViewAttach() {
        // onFirstViewAttach runs once per presenter, so a recreated view does not log the event
        // again.
        analytics.logEvent("player_playlist", emptyMap())
        playlistRepository.list
            .onEach { loadPlaylist(it) }
            .launchIn(presenterScope)
    }

    private fun loadPlaylist(list: List<FileItem>) {
        viewState.showProgress(false)
        // mediaItem is fetched only when the current index is less than the next one; otherwise it
        // stays null and the shown title is empty.
        val mediaItem = if (player.currentMediaItemIndex < player.nextMediaItemIndex) {
            // Example: current 2 and next 3 give item 3's name; on the last item ExoPlayer reports
            // C.INDEX_UNSET (-1), so -1 < 2 fails.
            player.getMediaItemAt(player.nextMediaItemIndex)
        } else {
            null
        }
        val filePath = mediaItem?.localConfiguration?.uri
        viewState.showTitle(
            filePath?.path?.let { PathHelper.getName(it) }.orEmpty()
        )
        // Read once, so every row gets the same playing flag.
        val isPlaying = player.isPlaying
        val list = list.map { item ->
            val selectedPath = player.currentMediaItem?.localConfiguration?.uri?.path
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
        // This is the player's own index, not a position found in the mapped list.
        viewState.showPlaylist(player.currentMediaItemIndex, list)
    }

    fun refreshPlaylist() {
        // Both results go out before close, in this order.
        viewState.sendResult("request_key_update_behavior_draggable")
        viewState.sendResult("request_key_update_orientation")
        viewState.close()
    }
}
