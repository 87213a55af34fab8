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
   * This, showIdle, hideControls and showTriggeredDialog are one-shot; a recreated view does not
   * repeat them.
   */
  @OneExecution
  fun initCollapsedPlayer()

  @OneExecution
  fun showIdle()

  @AddToEndSingle
  fun showSpeed(speed: String)

  @AddToEndSingle
  fun showCollapsedMediaInfo(title: String, artist: String)

  @AddToEndSingle
  fun showMediaInfo(title: String, subTitle: String)

  @AddToEndSingle
  fun showNextTitle(title: String)

  @AddToEndSingle
  fun updateTopBarVisibility(controlsVisibility: Int, isVideo: Boolean, isPortrait: Boolean)

  @AddToEndSingle
  fun setAudioArtworkVisible(visible: Boolean)

  @AddToEndSingle
  fun setControllerEnabled(enabled: Boolean)

  @AddToEndSingle
  fun setVideoMode(isVideo: Boolean)

  @AddToEndSingle
  fun setPreviousEnabled(hasPrevious: Boolean)

  @AddToEndSingle
  fun setNextEnabled(hasNext: Boolean)

  @AddToEndSingle
  fun showCollapsedThumbnail()

  /**
   * One-shot, so a reattached view does not receive the last path again.
   */
  @OneExecution
  fun showMediaPath(path: String)

  @AddToEndSingle
  fun bindPlayer(player: ExoPlayer)

  /**
   * One-shot, so a recreated view does not open the menu again. path may be null.
   */
  @OneExecution
  fun openPlayerMenu(path: String?)

  @AddToEndSingle
  fun showCollapsedPlayer()

  @AddToEndSingle
  fun setFullPlayerVisible(
    visible: Boolean,
    playlistVisible: Boolean,
    isPortrait: Boolean
  )

  @AddToEndSingle
  fun setBarsVisible(visible: Boolean, visibleNavigation: Boolean)

  @AddToEndSingle
  fun updateOrientationLock(isPortrait: Boolean, isVideo: Boolean)

  @AddToEndSingle
  fun setSeekZoneVisible(isLandscape: Boolean, isAudio: Boolean)

  @AddToEndSingle
  fun setAdOverlayVisible(visible: Boolean)

  @OneExecution
  fun openSpeedDialog()

  @OneExecution
  fun showPlayList()

  @AddToEndSingle
  fun updatePlayPauseButtons(isPlaying: Boolean)

  @AddToEndSingle
  fun setCollapsedPlayerVisible(visible: Boolean, isPlaying: Boolean)

  @OneExecution
  fun hideControls()

  @OneExecution
  fun showTriggeredDialog()
}

/** The collapsed player's pause (the "collapsePauseClicked" command of showPaused). */
fun MediaPlayerView.showCollapsed() = showPaused()

/** The play and pause buttons by the player's state. */
fun MediaPlayerView.setPlaying(isPlaying: Boolean) = updatePlayPauseButtons(isPlaying)
