/*
 * Relays ExoPlayer events to the MediaPlayerPresenter: it reads the presenter's player, playlist
 * paths and collapsed flag, and pushes results to its view state and analytics. Only playback
 * state, play-when-ready, track and playback-parameter changes do anything. Idle closes the player
 * and shows the idle view, and ready publishes the current item's path. A track change refreshes
 * file info, then recomputes the previous and next buttons, the artwork and the next title.
 */
package app.player.ui

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.video.VideoSize
import net.galvivik.helper.feature.player.MediaPlayerPresenter
import zalnovel.PathHelper

class PlayerEventListener(private val presenter: MediaPlayerPresenter) : Player.Listener {

  override fun onPlaybackStateChanged(playbackState: Int) {
    if (playbackState == Player.STATE_IDLE) {
      presenter.closePlayer()
      presenter.viewState.showIdle()
    }
    if (playbackState == Player.STATE_READY) {

      // A null at any step of the item, configuration, uri or path chain sends an empty string;
      // showMediaPath is one-shot, so a recreated view does not receive it again.
      presenter.viewState.showMediaPath(presenter.player.currentMediaItem?.localConfiguration?.uri?.path ?: "")
    }
  }

  override fun onPlayWhenReadyChanged(
    playWhenReady: Boolean,
    reason: Int,
  ) {
    // Only the collapsed player gets play or pause updates here, while analytics is tracked on
    // every change, whatever the reason.
    if (presenter.collapsed) {
      if (playWhenReady) presenter.viewState.showPlaying()
      else presenter.viewState.showPaused()
    }
    presenter.analytics.track("player_play_pause", emptyMap())
  }

  override fun onTracksChanged(tracks: Tracks) {
    // An empty track list only counts as a next/previous event for analytics and leaves the view
    // untouched.
    if (tracks.groups.isEmpty()) presenter.analytics.track("player_next_previous", emptyMap())
    else {
      presenter.updateFileInfo()
      val file = presenter.currentFilePath

      // With paths [a, b, c] and file b at index 1, both buttons are enabled. A file missing from
      // the list gives -1, which also enables both. An empty list gives previous enabled and next
      // disabled, since size - 1 is -1.
      presenter.viewState.setPreviousEnabled(presenter.playListPaths.indexOf(file) != 0)
      presenter.viewState.setNextEnabled(presenter.playListPaths.size - 1 != presenter.playListPaths.indexOf(file))
      presenter.viewState.showCollapsedThumbnail()
      // Artwork is shown only when the presenter reports the item is not video.
      presenter.viewState.setAudioArtworkVisible(visible = !presenter.isVideo())
      presenter.viewState.showNextTitle(
        title = with(presenter.player) {
          // nextMediaItemIndex is lower than the current index when playback wraps, and unset at
          // the end, so both show "". Otherwise the next item's file name is shown.
          if (currentMediaItemIndex < nextMediaItemIndex) {
            getMediaItemAt(nextMediaItemIndex).localConfiguration?.uri?.path?.let { PathHelper.getName(it) } ?: ""
          } else ""
        }
      )
    }
  }

  override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    // The speed is the float's default text plus "x", so 1.5 shows "1.5x" and normal speed shows
    // "1.0x".
    presenter.viewState.showSpeed("${playbackParameters.speed}x")
  }

  /**
   * This and every override below are empty, so those events change nothing in the presenter or
   * view.
   */
  override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = Unit

  override fun onTimelineChanged(timeline: Timeline, reason: Int) = Unit

  override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) = Unit

  override fun onIsLoadingChanged(isLoading: Boolean) = Unit

  override fun onIsPlayingChanged(isPlaying: Boolean) = Unit

  override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) = Unit

  override fun onVolumeChanged(volume: Float) = Unit

  override fun onCues(cues: MutableList<Cue>) = Unit

  override fun onMetadata(metadata: Metadata) = Unit

  override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) = Unit

  override fun onPlayerError(error: PlaybackException) = Unit

  override fun onPositionDiscontinuity(
    oldPosition: Player.PositionInfo,
    newPosition: Player.PositionInfo,
    reason: Int
  ) = Unit

  override fun onRepeatModeChanged(repeatMode: Int) = Unit

  override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = Unit

  override fun onPlayerErrorChanged(error: PlaybackException?) = Unit

  override fun onLoadingChanged(isLoading: Boolean) = Unit

  override fun onPositionDiscontinuity(reason: Int) = Unit

  override fun onCues(cueGroup: CueGroup) = Unit

  override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) = Unit

  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = Unit

  override fun onRenderedFirstFrame() = Unit

  override fun onSurfaceSizeChanged(width: Int, height: Int) = Unit

  override fun onVideoSizeChanged(videoSize: VideoSize) = Unit

  override fun onEvents(player: Player, events: Player.Events) = Unit

  override fun onAvailableCommandsChanged(availableCommands: Player.Commands) = Unit
}
