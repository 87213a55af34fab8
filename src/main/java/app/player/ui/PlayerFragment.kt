/*
 * Shows the media player and turns the presenter's MediaPlayerView calls into view changes: full
 * player or mini player, play and pause buttons, texts, thumbnails, and system-bar and orientation
 * modes. Taps go to the presenter, to its player or to its view state. Child dialogs report back
 * through fragment results under the two request keys in the companion. When the player goes idle,
 * the fragment hides its container and pops its own back-stack entry.
 */
package app.player.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.tooltips.TooltipsDialogFragment
import app.files.dialogs.PlayerSpeedDialog
import app.theme.dialog.MultiClickListener
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.exoplayer2.ExoPlayer
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.player.MediaPlayerPresenter
import net.galvivik.helper.feature.player.databinding.FragmentPlayerBinding
import org.koin.android.ext.android.get

/**
 * The media player: expanded over the screen or collapsed to the mini player. MainActivity hosts
 * it in fc_media_player_container under the tag "MediaPlayerFragment".
 */
class PlayerFragment : BaseFragment(R.layout.fragment_player), MediaPlayerView {

    /**
     * Koin builds the presenter, passing a FragmentBoundLambda of this fragment as parameters, and
     * Moxy keeps it across configuration changes.
     */
    val presenter by moxyPresenter { get<MediaPlayerPresenter>(parameters = FragmentBoundLambda(this)) }

    /**
     * The binding is tied to the view, so it can be used only between onViewCreated and
     * onDestroyView.
     */
    val binding by viewBinding(FragmentPlayerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            ivCollapse.setOnClickListener { presenter.collapse() }
            llCollapsedPlayer.setOnClickListener { presenter.expand() }
            ivPlay.setOnClickListener(PlayClickListener(this@PlayerFragment))
            ivPause.setOnClickListener(MultiClickListener(this@PlayerFragment, 1))
            ivClose.setOnClickListener(PlayerStopClickListener(this@PlayerFragment))
            // Previous and next act on the player directly; setPreviousEnabled and setNextEnabled
            // set whether they are enabled.
            ivPrevious.setOnClickListener { presenter.player.seekToPreviousMediaItem() }
            ivNext.setOnClickListener { presenter.player.seekToNextMediaItem() }
            tvSpeed.setOnClickListener { presenter.viewState.openSpeedDialog() }
            ivPlaylist.setOnClickListener { presenter.viewState.showPlayList() }
            ivMenu.setOnClickListener { presenter.openPlayerMenu() }
            playerView.setControllerVisibilityListener(ControlVisibilityListener(this@PlayerFragment))
            // Each seek zone handles its touches together with its indicator and the player view,
            // and runs either the rewind or the forward action.
            vSeekRewind.setOnTouchListener(
                PlayerTouchListener(vSeekRewind, ivRewindIndicator, playerView, SeekRewindAction(presenter))
            )
            vSeekForward.setOnTouchListener(
                PlayerTouchListener(vSeekForward, ivForwardIndicator, playerView, SeekForwardAction(presenter))
            )
        }
        // One listener serves both request keys. Each is registered on the child manager with
        // viewLifecycleOwner, so it is removed when the view is destroyed, and a new registration
        // replaces the old one for that key.
        val resultListener = OrientationResultListener(this)
        listOf(REQUEST_KEY_UPDATE_ORIENTATION, REQUEST_KEY_UPDATE_BEHAVIOR_DRAGGABLE).forEach { key ->
            childFragmentManager.setFragmentResultListener(key, viewLifecycleOwner) { requestKey, result ->
                resultListener(requestKey, result)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Without background listening the player pauses when the screen leaves the foreground
        if (!presenter.backgroundListeningEnabled && !requireActivity().isChangingConfigurations) {
            presenter.player.pause()
        }
    }

    override fun showPlaying() {
        binding.ivPlay.isVisible = false
        binding.ivPause.isVisible = true
    }

    override fun showPaused() {
        binding.ivPlay.isVisible = true
        binding.ivPause.isVisible = false
    }

    /** The mini player's picture, once the player is attached. */
    override fun initCollapsedPlayer() {
        presenter.loadThumbnail(binding.ivThumbnail)
    }

    /** The player was closed: the screen goes, with the back-stack entry the main screen added. */
    override fun showIdle() {
        (view?.parent as? View)?.isVisible = false
        // The fragment's tag names the back-stack entry, and INCLUSIVE removes that entry too;
        // with a null tag, this flag pops the whole back stack.
        parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun showSpeed(speed: String) {
        binding.tvSpeed.text = speed
    }

    /** The mini player's texts: the file name and the artist. */
    override fun showCollapsedMediaInfo(title: String, artist: String) {
        binding.tvCollapsedTitle.text = title
        binding.tvCollapsedArtist.text = artist
    }

    override fun showMediaInfo(title: String, subTitle: String) {
        binding.tvTitle.text = title
        binding.tvArtist.text = subTitle
    }

    /** The next item's file name. */
    override fun showNextTitle(title: String) {
        binding.tvNextTitle.text = title
    }

    /** The top bar follows the controls over a video. */
    override fun updateTopBarVisibility(controlsVisibility: Int, isVideo: Boolean, isPortrait: Boolean) {
        // For audio the bar always shows; for a video it shows only while the controls are
        // VISIBLE.
        binding.llTopBar.isVisible = controlsVisibility == View.VISIBLE || !isVideo
    }

    /** The audio artwork. */
    override fun setAudioArtworkVisible(visible: Boolean) {
        binding.ivArtwork.isVisible = visible
        // The artwork is loaded only when it is shown.
        if (visible) presenter.loadThumbnail(binding.ivArtwork)
    }

    override fun setControllerEnabled(enabled: Boolean) {
        binding.playerView.useController = enabled
    }

    /** Audio is never full screen. */
    override fun setVideoMode(isVideo: Boolean) {
        // Only the audio case does anything here, calling setFullscreenUi(false); a video keeps
        // its current mode.
        if (!isVideo) setFullscreenUi(false)
    }

    override fun setPreviousEnabled(hasPrevious: Boolean) {
        binding.ivPrevious.isEnabled = hasPrevious
    }

    override fun setNextEnabled(hasNext: Boolean) {
        binding.ivNext.isEnabled = hasNext
    }

    /** The mini player's picture for the current item. */
    override fun showCollapsedThumbnail() {
        presenter.loadThumbnail(binding.ivThumbnail)
    }

    /** The ready item's path; the texts already show its name. */
    override fun showMediaPath(path: String) = Unit

    override fun bindPlayer(player: ExoPlayer) {
        binding.playerView.player = player
    }

    /** Opens the player menu for the given file. */
    override fun openPlayerMenu(path: String?) {
        // A null path is passed as an empty string.
        PlayerMenuDialog.newInstance(path.orEmpty()).show(childFragmentManager, PlayerMenuDialog.TAG)
    }

    /** The collapsed player: only the mini player shows. */
    override fun showCollapsedPlayer() {
        // Only the full layout is hidden; setCollapsedPlayerVisible sets the mini player's
        // visibility.
        binding.llFullPlayer.isVisible = false
    }

    override fun setFullPlayerVisible(visible: Boolean, playlistVisible: Boolean, isPortrait: Boolean) {
        binding.llFullPlayer.isVisible = visible
        binding.ivPlaylist.isVisible = playlistVisible
    }

    /** The system bars and the app's bottom navigation. */
    override fun setBarsVisible(visible: Boolean, visibleNavigation: Boolean) {
        // When the bars are visible the full-screen UI is off, and the reverse. If the activity
        // has no bottom_navigation_bar, that step is skipped.
        setFullscreenUi(!visible)
        activity?.findViewById<View>(R.id.bottom_navigation_bar)?.isVisible = visibleNavigation
    }

    /** A video may turn with the device, audio stays portrait. */
    override fun updateOrientationLock(isPortrait: Boolean, isVideo: Boolean) {
        // The first argument is true when the device is not in portrait.
        setOrientationLock(!isPortrait, isVideo)
    }

    /** The seek zone covers a landscape video only. */
    override fun setSeekZoneVisible(isLandscape: Boolean, isAudio: Boolean) {
        // For example, a landscape video shows the zone, while a portrait video or any audio hides
        // it.
        binding.llFullscreenPlayerSeekZone.isVisible = isLandscape && !isAudio
    }

    override fun updatePlayPauseButtons(isPlaying: Boolean) {
        // After this call, exactly one of the play and pause buttons is visible.
        if (isPlaying) showPlaying() else showPaused()
    }

    override fun setCollapsedPlayerVisible(visible: Boolean, isPlaying: Boolean) {
        binding.llCollapsedPlayer.isVisible = visible
        // The buttons are updated even when the mini player is hidden, so they are correct when it
        // shows again.
        updatePlayPauseButtons(isPlaying)
    }

    override fun hideControls() {
        binding.playerView.hideController()
    }

    /** The player tooltip, shown once. */
    override fun showTriggeredDialog() {
        TooltipsDialogFragment.newInstance("player").show(childFragmentManager, "tooltip")
    }

    /** The ad overlay while not subscribed. */
    override fun setAdOverlayVisible(visible: Boolean) {
        binding.flAdOverlay.isVisible = visible
    }

    override fun openSpeedDialog() {
        PlayerSpeedDialog().show(childFragmentManager, "PlayerSpeedDialog")
    }

    override fun showPlayList() {
        // The dialog is shown in the child manager, so PlayListDialog's fragment results reach
        // this fragment's child manager.
        PlayListDialog().show(childFragmentManager, "PlayListDialog")
    }

    companion object {
        /**
         * The single OrientationResultListener handles both keys and receives the requestKey for
         * each result.
         */
        const val REQUEST_KEY_UPDATE_ORIENTATION = "request_key_update_orientation"
        const val REQUEST_KEY_UPDATE_BEHAVIOR_DRAGGABLE = "request_key_update_behavior_draggable"

        /**
         * Packs the file path, queue index, playlist flag and uri as arguments under fixed string
         * keys, storing the index as an Int and the flag as a Boolean.
         */
        fun newInstance(path: String, itemIndex: Int, displayPlaylist: Boolean, uri: String) =
            PlayerFragment().apply {
                arguments = bundleOf(
                    "player_argument_file_path" to path,
                    "player_argument_item_index" to itemIndex,
                    "argument_display_play_list" to displayPlaylist,
                    "player_argument_file_uri" to uri,
                )
            }
    }
}
