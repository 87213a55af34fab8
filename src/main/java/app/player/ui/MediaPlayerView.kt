package app.player.ui

import com.google.android.exoplayer2.ExoPlayer
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * AddToEndSingle keeps the latest call per method and replays it when the view reattaches.
 * OneExecution calls run once and are never replayed.
 */
interface MediaPlayerView : MvpView {

  @AddToEndSingle
  fun showPlaying()

  @AddToEndSingle
  fun showPaused()

  /**
   * resetPlayer, showIdle, hideControls and dismiss are one-shot, so a recreated view does not
   * repeat them.
   */
  @OneExecution
  fun resetPlayer()

  @OneExecution
  fun showIdle()

  @AddToEndSingle
  fun showSpeed(speed: String)

  @AddToEndSingle
  fun showArtistAndTitle(artist: String, title: String)

  @AddToEndSingle
  fun showMediaInfo(title: String, subTitle: String)

  @AddToEndSingle
  fun showDuration(duration: String)

  @AddToEndSingle
  fun setRepeatMode(repeatMode: Int, isRepeat: Boolean, enabled: Boolean)

  @AddToEndSingle
  fun setRepeatEnabled(enabled: Boolean)

  @AddToEndSingle
  fun setProgressVisible(progressVisible: Boolean)

  @AddToEndSingle
  fun setLoading(loading: Boolean)

  @AddToEndSingle
  fun setPreviousEnabled(hasPrevious: Boolean)

  @AddToEndSingle
  fun setNextEnabled(hasNext: Boolean)

  @AddToEndSingle
  fun refreshTrackList()

  /**
   * One-shot, so a reattached view does not receive the last path again.
   */
  @OneExecution
  fun showMediaPath(path: String)

  @AddToEndSingle
  fun showDataSource(player: ExoPlayer)

  /**
   * Toasts are not replayed after recreation. message may be null.
   */
  @OneExecution
  fun showToast(message: String?)

  @AddToEndSingle
  fun showEmptyState()

  @AddToEndSingle
  fun setPlaybackControls(
    isPreviousEnabled: Boolean,
    isNextEnabled: Boolean,
    isRepeat: Boolean
  )

  @AddToEndSingle
  fun setPlayPauseState(visible: Boolean, visibleNavigation: Boolean)

  @AddToEndSingle
  fun setControlsEnabled(controlsEnabled: Boolean, needEnableFooter: Boolean)

  @AddToEndSingle
  fun setSeekEnabled(enabled: Boolean, isEnabled: Boolean)

  @AddToEndSingle
  fun setVisible(visible: Boolean)

  @OneExecution
  fun showDialog()

  @OneExecution
  fun showPlayList()

  @AddToEndSingle
  fun setBuffering(buffering: Boolean)

  @AddToEndSingle
  fun setAudioMode(isAudio: Boolean, hasPlaylist: Boolean)

  @OneExecution
  fun hideControls()

  @OneExecution
  fun dismiss()
}

/** The collapsed player's pause (the "collapsePauseClicked" command of showPaused). */
fun MediaPlayerView.showCollapsed() = showPaused()

/** The play and pause buttons by the player's state (the command of setBuffering). */
fun MediaPlayerView.setPlaying(isPlaying: Boolean) = setBuffering(isPlaying)
