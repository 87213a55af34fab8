package net.galvivik.helper.feature.player

import analytics.AnalyticsTracker
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.ImageView
import appstate.AppState
import appstate.AppStateRepository
import com.bumptech.glide.m
import com.example.savefromNew.R
import files.FileNameUtils
import flags.FlagRepository
import gh.r0_2
import i6.j_2
import java.io.File
import java.io.FileNotFoundException
import app.listeners.l1_2
import app.listeners.r_2
import app.listeners.t2_2
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lg.u_2
import app.player.ui.MediaFileUtils
import app.player.ui.MediaPlayerView
import mediaplayer.NotificationActionReceiver
import app.player.ui.PlayerEventListener
import mediaplayer.PlayerNotificationListener
import moxy.MvpPresenter
import moxy.presenterScope
import navigation.LaunchIntentProvider
import navigation.PendingIntentFactory
import o3.h_2
import playlist.PlaylistRepository
import triggers.ScreenTriggerRepository
import x2.g_2

class MediaPlayerPresenter(
    val Context: Context,
    val playlistRepository: PlaylistRepository,
    val player: r_2,
    val flagRepository: FlagRepository,
    val screenTriggerRepository: ScreenTriggerRepository,
    val analytics: AnalyticsTracker,
    val appStateRepository: AppStateRepository,
    val pendingIntentFactory: PendingIntentFactory,
    val launchIntentProvider: LaunchIntentProvider,
    bundle: Bundle,
) : MvpPresenter<MediaPlayerView>() {

    var notificationManager: j_2? = null
    var playerListener: PlayerEventListener? = null

    var isAppStateActive = false
    var isCollapsed = false
    var isClosed = false

    /**
     * A missing argument falls back to an empty string, 0 or false. The empty strings are what
     * onFirstViewAttach treats as "not passed".
     */
    val fileUri = bundle.getString("player_argument_file_uri").orEmpty()
    val filePath = bundle.getString("player_argument_file_path").orEmpty()
    val itemIndex = bundle.getInt("player_argument_item_index", 0)
    val displayPlaylist = bundle.getBoolean("argument_display_play_list")

    var paths: MutableList<String> = mutableListOf()
    var mediaItems: List<l1_2> = emptyList()
    var flagEnabled = true

    fun isPortrait(): Boolean {
        return Context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun updateFileInfo() {
        // The name and details both come from the player's current item. When there is no current
        // item they use an empty path.
        val name = FileNameUtils.getFileName(player.e()?.b?.a?.path.orEmpty())
        val details = MediaFileUtils.getFileDetails(File(getCurrentFilePath()), Context)
        if (isCollapsed) {
            viewState.showCollapsedFileInfo(name, details)
        } else {
            viewState.showFileInfo(name, details)
        }
    }

    fun collapse() {
        isCollapsed = true
        // The collapsed window mode always passes true, whatever the orientation. expand() passes
        // isPortrait() instead.
        viewState.updateWindowMode(true, true)
        viewState.updatePlayerState(true, player.isPlaying)
        viewState.updatePlaylistControls(
            false,
            displayPlaylist,
            isPortrait(),
        )
        viewState.showCollapsedPlayer()
        updateFileInfo()
        viewState.onPlayerCollapsed()
        // The format is taken from the current item's path, so it is empty when nothing is loaded.
        val format = FileNameUtils.getExtension(getCurrentFilePath())
        val params = buildMap {
            put("file_format", format)
        }
        analytics.logEvent("player_collapse_click", params)
    }

    fun expand() {
        isCollapsed = false
        viewState.updateWindowMode(isPortrait(), false)
        viewState.updatePlayerState(false, player.isPlaying)
        viewState.updatePlaylistControls(
            true,
            displayPlaylist,
            isPortrait(),
        )
        viewState.setVideoMode(isVideo())
        updateFileInfo()
        viewState.setPlaying(player.isPlaying)
        viewState.setArtworkVisible(!isVideo())
    }

    fun getCurrentFilePath(): String {
        return player.e()?.b?.a?.path.orEmpty()
    }

    fun isVideo(): Boolean {
        // An itemIndex past the end of paths falls back to u_2.t(paths). When no path comes back,
        // the item counts as not video.
        return when (val index = itemIndex.takeIf { index_ -> index_ < paths.size }) {
            null -> u_2.t(paths)
            else -> paths[index]
        }?.let { path ->
            FileNameUtils.getExtension(path).let { format ->
                FileNameUtils.isVideoExtension(format)
            }
        } ?: false
    }

    fun loadThumbnail(view: ImageView) {
        val transformation = g_2(
            g3.i_2(),
            jg.b_2(Context.resources.getDimensionPixelOffset(R.dimen.app_corner_radius_xs)),
        )
        val model: Any
        val placeholder: Int
        // Video thumbnails load from the file path itself, while audio loads from the uri returned
        // by getThumbnailUri. The placeholder matches the media type.
        if (isVideo()) {
            model = getCurrentFilePath()
            placeholder = R.drawable.ic_app_type_video
        } else {
            model = MediaFileUtils.getThumbnailUri(File(getCurrentFilePath()), Context)
            placeholder = R.drawable.ic_app_type_audio
        }
        val requestManager = com.bumptech.glide.b_2.f(view)
        m<Drawable>(requestManager.a, requestManager, Drawable::class.java, requestManager.b)
            .A(model)
            .i(placeholder)
            .v(h_2.u(transformation))
            .y(view)
    }

    /**
     * The notification manager is given null before the reference is dropped. Clearing the stored
     * playlist means a later open with no file or uri starts from an empty list.
     */
    fun closePlayer() {
        player.b()
        notificationManager?.b(null)
        notificationManager = null
        playerListener?.let { player.j(it) }
        playerListener = null
        isClosed = true
        viewState.updateWindowMode(true, true)
        playlistRepository.items.clear()
        analytics.logEvent("player_close", buildMap { })
    }

    fun updateTitle() {
        when (val index = itemIndex.takeIf { index_ -> index_ < paths.size }) {
            null -> u_2.t(paths)
            else -> paths[index]
        }?.let { path ->
            viewState.showPath(path)
        }
    }

    override fun onFirstViewAttach() {
        // Build the playlist from the opened file, the opened uri or the stored playlist
        flow {
            // The stored playlist is cleared only when a file or uri was passed in. With neither,
            // it is the source of the items.
            if (filePath.isNotEmpty() || fileUri.isNotEmpty()) {
                playlistRepository.items.clear()
            }
            when {
                // Nothing was passed in: play the stored playlist
                filePath.isEmpty() && fileUri.isEmpty() -> {
                    paths = u_2.K(playlistRepository.items.map { item -> item.path })
                    mediaItems = paths.map { path ->
                        l1_2.b_2().apply {
                            b = Uri.fromFile(File(path))
                        }.a()
                    }
                }

                // A single file path was passed in
                filePath.isNotEmpty() -> {
                    paths = u_2.K(o1.a_2.e(filePath))
                    val mediaItem = l1_2.b_2().apply {
                        b = Uri.fromFile(File(filePath))
                    }.a()
                    mediaItems = o1.a_2.e(mediaItem)
                }

                // A single uri was passed in
                fileUri.isNotEmpty() -> {
                    val uri = Uri.parse(fileUri)
                    var fileName = ""
                    try {
                        fileName = when (uri.scheme) {
                            "content" -> when (val cursor = Context.contentResolver.query(
                                uri,
                                null,
                                null,
                                null,
                                null
                            )) {
                                // A null cursor or an empty result gives an empty name rather than
                                // an error.
                                null -> ""
                                else -> cursor.use {
                                    if (cursor.moveToFirst()) {
                                        val columnIndex =
                                            cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                                        cursor.getString(columnIndex)
                                    } else {
                                        ""
                                    }
                                } ?: ""
                            }

                            else -> e0.b_2.f(uri).path
                        }
                    } catch (ignored: Exception) {
                        // The name stays empty when the uri cannot be resolved
                    }

                    // For a uri, paths holds only the resolved display name, used for the title
                    // and the extension check. The media item keeps the original uri, so playback
                    // does not depend on the name.
                    paths = u_2.K(o1.a_2.e(fileName))
                    val mediaItem = l1_2.b_2().apply {
                        b = Uri.parse(fileUri)
                    }.a()
                    mediaItems = o1.a_2.e(mediaItem)
                }
            }
            // The lists are built before this emit. flowOn(r0_2.b) moves only this upstream block,
            // including the content resolver query, onto that dispatcher, while onEach runs in
            // presenterScope.
            emit(Unit)
        }
            .flowOn(r0_2.b)
            .onEach {
                // Initialize player
                if (u_2.t(paths) != null) {
                    val attributes = m4.e_2(2, 0, 1, 1, 0)
                    // The items are set and prepared before seeking, so itemIndex selects an item
                    // that already exists. Playback then starts once the player is ready.
                    player.H(mediaItems)
                    player.prepare()
                    player.seekToDefaultPosition(itemIndex)
                    player.c(attributes)
                    player.setPlayWhenReady(true)
                    viewState.attachPlayer(player)
                    viewState.onPlayerAttached()
                    viewState.setPlaying(player.isPlaying)
                    // The label is the value with an x appended, so 1.5 shows as "1.5x".
                    viewState.showPlaybackSpeed(player.getPlaybackParameters().a.toString() + "x")
                    updateFileInfo()
                    viewState.setArtworkVisible(!isVideo())
                    viewState.updateOrientation(
                        isPortrait(),
                        isVideo(),
                    )

                    // Configure the media notification
                    notificationManager = MediaPlayerNotificationAdapter().let { notificationAdapter ->
                        val intent = Intent(
                            Context,
                            MediaPlayerNotificationService::class.java,
                        )
                        val channelName = Context.getString(R.string.app_player_channel_name)
                        val notificationListener = PlayerNotificationListener(this@MediaPlayerPresenter, intent)
                        k6.c0_2.a(
                            Context,
                            channelName,
                            R.string.app_player_channel_name,
                            R.string.app_channel_description,
                            2,
                        )
                        j_2(
                            Context,
                            channelName,
                            NOTIFICATION_ID_PLAYER,
                            notificationAdapter,
                            notificationListener,
                            R.drawable.ic_player_placeholder_audio,
                            R.drawable.exo_notification_play,
                            R.drawable.exo_notification_pause,
                            R.drawable.exo_notification_stop,
                            R.drawable.exo_notification_rewind,
                            R.drawable.exo_notification_fastforward,
                            R.drawable.exo_notification_previous,
                            R.drawable.exo_notification_next,
                        )
                    }
                    // Each changed notification option requests a notification refresh
                    notificationManager?.let { manager ->
                        if (manager.v) {
                            manager.v = false
                            if (manager.r) {
                                val handler = manager.f
                                if (!handler.hasMessages(0)) {
                                    handler.sendEmptyMessage(0)
                                }
                            }
                        }
                    }
                    notificationManager?.let { manager ->
                        if (manager.w) {
                            manager.w = false
                            if (manager.r) {
                                val handler = manager.f
                                if (!handler.hasMessages(0)) {
                                    handler.sendEmptyMessage(0)
                                }
                            }
                        }
                    }
                    notificationManager?.let { manager ->
                        if (!manager.y) {
                            manager.y = true
                            if (manager.r) {
                                val handler = manager.f
                                if (!handler.hasMessages(0)) {
                                    handler.sendEmptyMessage(0)
                                }
                            }
                        }
                    }
                    // The player is attached only after all options are set.
                    notificationManager?.b(player)
                    PlayerEventListener(this@MediaPlayerPresenter).let { listener ->
                        playerListener = listener
                        // The same instance is kept in playerListener so closePlayer can hand it
                        // back to player.j.
                        player.y(listener)
                    }
                    // The expanded layout is applied last, once the player and the notification
                    // exist.
                    expand()
                }
            }
            .launchIn(presenterScope)

        // Overlay is shown only in the expanded portrait player while the app state is not active
        appStateRepository.observeState()
            .onEach { state ->
                val showOverlay = !isCollapsed && isPortrait()
                // The overlay is recomputed only when the app state emits. collapse() and expand()
                // leave it as it was.
                isAppStateActive = state == AppState.ACTIVE
                viewState.setOverlayVisible(!isAppStateActive && showOverlay)
            }
            .launchIn(presenterScope)

        flagRepository.observeFlag()
            .onEach { enabled ->
                flagEnabled = enabled
            }
            .launchIn(presenterScope)

        screenTriggerRepository.observeTrigger("player")
            .onEach { triggered ->
                if (triggered) {
                    viewState.showTriggeredDialog()
                }
            }
            .launchIn(presenterScope)

        // Remove items deleted from the playlist from the player
        playlistRepository.removedPaths
            .filter { removedPaths -> removedPaths.isNotEmpty() }
            .onEach { removedPaths ->
                val playerPaths = (0 until player.h()).map { index -> player.u(index).b?.a?.path }
                // A removed path maps to the first player index holding it. Removed paths the
                // player does not hold are dropped, so a missing path removes nothing.
                val removedIndices = removedPaths
                    .mapNotNull { path -> playerPaths.firstOrNull { it == path } }
                    .map { path -> playerPaths.indexOf(path) }
                if (removedIndices.isNotEmpty()) {
                    u_2.D(removedIndices, ng.b_2.a)
                        .forEach { index ->
                            // Resync the paths with the player before removing the item from both
                            paths.clear()
                            paths.addAll(MediaFileUtils.getMediaItemPaths(player))
                            player.g(index)
                            paths.removeAt(index)
                        }
                }
            }
            .launchIn(presenterScope)

        // Listen for notification broadcasts
        Context.registerReceiver(
            NotificationActionReceiver(this),
            IntentFilter(ACTION_MEDIA_PLAYER_NOTIFICATION_BROADCAST),
        )

        analytics.logEvent("player_open", buildMap { })
    }

    inner class MediaPlayerNotificationAdapter : j_2.b_2 {
        override fun a(player: t2_2): PendingIntent? {
            // Tapping the notification opens the launch intent under the fixed
            // REQUEST_CODE_CONTENT.
            return launchIntentProvider.createLaunchIntent().let { intent ->
                PendingIntent.getActivity(
                    Context,
                    REQUEST_CODE_CONTENT,
                    intent,
                    PendingIntentFactory.pendingIntentFlags(),
                )
            }
        }

        override fun e(player: t2_2): CharSequence? {
            return null
        }

        override fun b(player: t2_2, callback: j_2.a_2): Bitmap? {
            // The fallback is lazy, so it is only built when no thumbnail can be loaded. A
            // drawable that is not a bitmap is drawn onto a new bitmap of at least 1×1, because
            // intrinsic sizes can be -1.
            val fallbackBitmap by lazy {
                when (val drawable = x.a_2.c_2.b(
                    Context,
                    R.drawable.ic_player_placeholder_audio
                )) {
                    is BitmapDrawable -> drawable.bitmap
                    else -> Bitmap.createBitmap(
                        drawable.intrinsicWidth.takeIf { value -> value > 0 } ?: 1,
                        drawable.intrinsicHeight.takeIf { value -> value > 0 } ?: 1,
                        Bitmap.Config.ARGB_8888
                    ).also { bitmap ->
                        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                        drawable.draw(Canvas(bitmap))
                    }
                }
            }
            // With no paths the uri is Uri.EMPTY and the fallback is used directly. A missing file
            // also falls back, but other exceptions are not caught here.
            return when (val thumbnailUri = when (paths.isNotEmpty()) {
                true -> MediaFileUtils.getThumbnailUri(
                    File(getCurrentFilePath()),
                    Context
                )
                else -> Uri.EMPTY
            }) {
                Uri.EMPTY -> fallbackBitmap
                else -> try {
                    MediaStore.Images.Media.getBitmap(
                        Context.contentResolver,
                        thumbnailUri,
                    )
                } catch (ignored: FileNotFoundException) {
                    fallbackBitmap
                }
            }
        }

        override fun d(player: t2_2): CharSequence {
            return FileNameUtils.getFileName(getCurrentFilePath())
        }

        override fun c() {
        }
    }

    companion object {
        private const val NOTIFICATION_ID_PLAYER = 20220121
        private const val REQUEST_CODE_CONTENT = -20220915
        private const val ACTION_MEDIA_PLAYER_NOTIFICATION_BROADCAST = "media_player_notification_broadcast_action"
    }
}
