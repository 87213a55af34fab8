/*
 * Runs a media player screen over an injected ExoPlayer. On first attach it builds a list of paths
 * and media items from a passed file path, a passed uri or the stored playlist, building them on
 * the IO dispatcher. It then loads those items into the player, binds the view, and attaches a
 * media notification and a player listener. Collapse and expand flip isCollapsed and push matching
 * visibility to the view. Flows from several sources update the overlay and background listening,
 * show the tooltip, and remove deleted items from both the player and paths. closePlayer stops the
 * player and detaches the notification and listener, and onDestroy unregisters the broadcast
 * receiver registered on first attach.
 */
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
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import app.main.FileListHolder
import app.player.menu.PlayerMenuSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation
import com.example.savefromNew.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.NotificationUtil
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.player.ui.MediaPlayerView
import app.player.ui.PlayerNotificationReceiver
import app.player.ui.PlayerEventListener
import app.player.ui.PlayerServiceConnection
import app.player.ui.findAlbumArtUri
import app.player.ui.findArtistName
import app.player.ui.getTrackPaths
import mediaplayer.MediaPlayerNotificationService
import moxy.MvpPresenter
import moxy.presenterScope
import navigation.LaunchIntentProvider
import navigation.PendingIntentFactory
import subscription.StringProvider
import subscription.SubscriptionStatus
import tooltips.IsNeedShowTooltipUseCase
import zalnovel.FileTypes
import zalnovel.PathHelper

/**
 * The bundle is read only by the property initializers below, so the launch arguments are fixed
 * for the presenter's lifetime.
 */
class MediaPlayerPresenter(
    val context: Context,
    val playlistRepository: FileListHolder,
    val player: ExoPlayer,
    val playerMenuSource: PlayerMenuSource,
    val needShowTooltip: IsNeedShowTooltipUseCase,
    val analytics: AnalyticsTracker,
    val appStateRepository: StringProvider,
    val pendingIntentFactory: PendingIntentFactory,
    val launchIntentProvider: LaunchIntentProvider,
    bundle: Bundle,
) : MvpPresenter<MediaPlayerView>() {

    /**
     * A read-only view of isCollapsed, which itself stays a public var.
     */
    val collapsed: Boolean get() = isCollapsed
    val playListPaths: List<String> get() = paths
    /**
     * This refers to MediaPlayerNotificationService used as a value, so that type must be an
     * object or have a companion object.
     */
    val navigator get() = MediaPlayerNotificationService
    /**
     * This is assigned in onFirstViewAttach; onDestroy unregisters it only when it is non-null.
     */
    private var notificationReceiver: PlayerNotificationReceiver? = null

    /**
     * This is built only when the player gets initialized with at least one path; closePlayer
     * detaches it from the player and nulls it.
     */
    var notificationManager: PlayerNotificationManager? = null
    var playerListener: PlayerEventListener? = null

    var isAppStateActive = false
    var isCollapsed = false
    /**
     * closePlayer sets this to true; nothing in this class sets it back.
     */
    var isClosed = false

    /**
     * Missing keys become empty strings, and onFirstViewAttach treats an empty value as "not
     * passed". itemIndex defaults to 0.
     */
    val fileUri = bundle.getString("player_argument_file_uri").orEmpty()
    val filePath = bundle.getString("player_argument_file_path").orEmpty()
    val itemIndex = bundle.getInt("player_argument_item_index", 0)
    val displayPlaylist = bundle.getBoolean("argument_display_play_list")

    /**
     * After setup, entry i lines up with player item i, and the removal flow depends on that
     * alignment. In the uri case the single entry is a display name or file path, not the uri.
     */
    var paths: MutableList<String> = mutableListOf()
    var mediaItems: List<MediaItem> = emptyList()
    /**
     * This holds true until observeBackgroundListening first emits.
     */
    var backgroundListeningEnabled = true

    /**
     * The configuration is read on every call, so the result follows the orientation at call time.
     * Any orientation other than portrait counts as false.
     */
    fun isPortrait(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * With no current item, both the name source and currentFilePath are empty strings.
     */
    fun updateFileInfo() {
        val name = PathHelper.getName(player.currentMediaItem?.localConfiguration?.uri?.path.orEmpty())
        val details = File(currentFilePath).findArtistName(context)
        if (isCollapsed) {
            viewState.showCollapsedMediaInfo(name, details)
        } else {
            viewState.showMediaInfo(name, details)
        }
    }

    /**
     * isCollapsed is set first so that updateFileInfo takes the collapsed branch. The analytics
     * event carries the current file's extension under file_format.
     */
    fun collapse() {
        isCollapsed = true
        viewState.setBarsVisible(true, true)
        viewState.setCollapsedPlayerVisible(true, player.isPlaying)
        viewState.setFullPlayerVisible(
            false,
            displayPlaylist,
            isPortrait(),
        )
        viewState.showCollapsedPlayer()
        updateFileInfo()
        viewState.showCollapsedThumbnail()
        val format = PathHelper.getExtension(currentFilePath)
        val params = buildMap {
            put("file_format", format)
        }
        analytics.logEvent("player_collapse_click", params)
    }

    fun expand() {
        isCollapsed = false
        // In expanded mode the bars are shown only in portrait.
        viewState.setBarsVisible(isPortrait(), false)
        viewState.setCollapsedPlayerVisible(false, player.isPlaying)
        viewState.setFullPlayerVisible(
            true,
            displayPlaylist,
            isPortrait(),
        )
        // Video mode and artwork visibility both come from isVideo, so artwork is visible exactly
        // when the item is not video.
        viewState.setVideoMode(isVideo())
        updateFileInfo()
        viewState.updatePlayPauseButtons(player.isPlaying)
        viewState.setAudioArtworkVisible(!isVideo())
    }

    /**
     * This is empty when there is no current item or the item has no local configuration.
     */
    val currentFilePath: String
        get() = player.currentMediaItem?.localConfiguration?.uri?.path.orEmpty()

    fun isVideo(): Boolean {
        // An itemIndex past the end of paths falls back to the first path. When no path comes back,
        // the item counts as not video.
        return when (val index = itemIndex.takeIf { startIndex -> startIndex < paths.size }) {
            null -> paths.firstOrNull()
            else -> paths[index]
        }?.let { path ->
            PathHelper.getExtension(path).let { format ->
                FileTypes.isVideo(format)
            }
        } ?: false
    }

    /**
     * The crop fills the view, and the corners are then rounded by the app_corner_radius_xs
     * dimension; bitmapTransform applies both as one transformation.
     */
    fun loadThumbnail(view: ImageView) {
        val transformation = MultiTransformation(
            CenterCrop(),
            RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.app_corner_radius_xs)),
        )
        val model: Any
        val placeholder: Int
        // Video thumbnails load from the file path itself, while audio loads from the uri returned
        // by findAlbumArtUri. The placeholder matches the media type.
        if (isVideo()) {
            model = currentFilePath
            placeholder = R.drawable.ic_app_type_video
        } else {
            model = File(currentFilePath).findAlbumArtUri(context)
            placeholder = R.drawable.ic_app_type_audio
        }
        // Glide.with(view) ties the request to the view's lifecycle, and the placeholder shows
        // until the model loads.
        Glide.with(view).asDrawable()
            .load(model)
            .placeholder(placeholder)
            .apply(RequestOptions.bitmapTransform(transformation))
            .into(view)
    }

    /**
     * The notification manager is detached before its reference is dropped, so the notification
     * stops following the player. The listener is removed using the same instance that was added.
     * Clearing the stored files means a later open with no arguments finds an empty playlist and
     * skips player setup.
     */
    fun closePlayer() {
        // stop, not release: the player is the Koin single that the next open reuses
        player.stop()
        notificationManager?.setPlayer(null)
        notificationManager = null
        playerListener?.let { player.removeListener(it) }
        playerListener = null
        isClosed = true
        viewState.setBarsVisible(true, true)
        playlistRepository.files.clear()
        analytics.logEvent("player_close", buildMap { })
    }

    /**
     * This uses the same index fallback as isVideo; with empty paths, no menu opens.
     */
    fun openPlayerMenu() {
        when (val index = itemIndex.takeIf { startIndex -> startIndex < paths.size }) {
            null -> paths.firstOrNull()
            else -> paths[index]
        }?.let { path ->
            viewState.openPlayerMenu(path)
        }
    }

    /**
     * Moxy calls this once, when the first view attaches. Every flow here is launched in
     * presenterScope, so each one lasts only as long as that scope.
     */
    override fun onFirstViewAttach() {
        // Build the playlist from the opened file, the opened uri or the stored playlist
        flow {
            // When a path or uri is passed, the stored playlist is emptied so it no longer holds
            // an earlier list.
            if (filePath.isNotEmpty() || fileUri.isNotEmpty()) {
                playlistRepository.files.clear()
            }
            when {
                // Nothing was passed in: play the stored playlist
                filePath.isEmpty() && fileUri.isEmpty() -> {
                    // The paths and media items are built from the same list in the same order, so
                    // their indices match.
                    paths = playlistRepository.files.map { item -> item.path }.toMutableList()
                    mediaItems = paths.map { path ->
                        MediaItem.Builder().apply {
                            setUri(Uri.fromFile(File(path)))
                        }.build()
                    }
                }

                // A single file path was passed in
                filePath.isNotEmpty() -> {
                    paths = listOf(filePath).toMutableList()
                    val mediaItem = MediaItem.Builder().apply {
                        setUri(Uri.fromFile(File(filePath)))
                    }.build()
                    mediaItems = listOf(mediaItem)
                }

                // A single uri was passed in
                fileUri.isNotEmpty() -> {
                    // For a content uri, the name is the provider's display name. For any other
                    // scheme, toFile gives the file path; toFile throws unless the scheme is file,
                    // and the catch below handles that. The media item keeps the original uri.
                    val uri = Uri.parse(fileUri)
                    var fileName = ""
                    try {
                        fileName = when (uri.scheme) {
                            "content" -> when (val cursor = context.contentResolver.query(
                                uri,
                                null,
                                null,
                                null,
                                null
                            )) {
                                null -> ""
                                else -> cursor.use {
                                    // An empty cursor gives "". getColumnIndexOrThrow throws when
                                    // the display name column is absent, which leaves the name
                                    // empty.
                                    if (cursor.moveToFirst()) {
                                        val columnIndex =
                                            cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                                        cursor.getString(columnIndex)
                                    } else {
                                        ""
                                    }
                                } ?: ""
                            }

                            else -> uri.toFile().path
                        }
                    } catch (ignored: Exception) {
                        // The name stays empty when the uri cannot be resolved
                    }

                    // paths always receives one entry here, even an empty name, so the player
                    // setup below still runs for the uri case.
                    paths = listOf(fileName).toMutableList()
                    val mediaItem = MediaItem.Builder().apply {
                        setUri(Uri.parse(fileUri))
                    }.build()
                    mediaItems = listOf(mediaItem)
                }
            }
            // The lists are built before this emit. flowOn(Dispatchers.IO) moves only this upstream block,
            // including the content resolver query, onto that dispatcher, while onEach runs in
            // presenterScope.
            emit(Unit)
        }
            .flowOn(Dispatchers.IO)
            .onEach {
                // Initialize player
                if (paths.firstOrNull() != null) {
                    // This is reached whenever paths has a first entry, including "". With an
                    // empty stored playlist, no player setup, notification, listener or expand
                    // happens.
                    val attributes = AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .setUsage(C.USAGE_MEDIA)
                        .build()
                    // The items must be set before seeking, so seekToDefaultPosition(itemIndex)
                    // lands on the chosen item. Passing true to setAudioAttributes lets ExoPlayer
                    // handle audio focus, and playWhenReady starts playback once it is ready.
                    player.setMediaItems(mediaItems)
                    player.prepare()
                    player.seekToDefaultPosition(itemIndex)
                    player.setAudioAttributes(attributes, true)
                    player.setPlayWhenReady(true)
                    viewState.bindPlayer(player)
                    viewState.initCollapsedPlayer()
                    // prepare is asynchronous, so isPlaying is normally still false at this point.
                    viewState.updatePlayPauseButtons(player.isPlaying)
                    // The speed is shown as its float text with an x, for example 1.0 becomes
                    // "1.0x".
                    viewState.showSpeed(player.getPlaybackParameters().speed.toString() + "x")
                    updateFileInfo()
                    viewState.setAudioArtworkVisible(!isVideo())
                    viewState.updateOrientationLock(
                        isPortrait(),
                        isVideo(),
                    )

                    // Configure the media notification
                    notificationManager = MediaPlayerNotificationAdapter().let { notificationAdapter ->
                        val intent = Intent(
                            context,
                            MediaPlayerNotificationService::class.java,
                        )
                        // The same string resource names the channel both here and through
                        // setChannelNameResourceId.
                        val channelName = context.getString(R.string.app_player_channel_name)
                        // The presenter and an explicit intent for MediaPlayerNotificationService
                        // are handed to PlayerServiceConnection, which becomes the notification
                        // listener.
                        val notificationListener = PlayerServiceConnection(this@MediaPlayerPresenter, intent)
                        // The builder creates the channel from the name and description resources
                        PlayerNotificationManager.Builder(context, NOTIFICATION_ID_PLAYER, channelName)
                            .setChannelNameResourceId(R.string.app_player_channel_name)
                            .setChannelDescriptionResourceId(R.string.app_channel_description)
                            .setChannelImportance(NotificationUtil.IMPORTANCE_LOW)
                            .setMediaDescriptionAdapter(notificationAdapter)
                            .setNotificationListener(notificationListener)
                            .setSmallIconResourceId(R.drawable.ic_player_placeholder_audio)
                            .setPlayActionIconResourceId(R.drawable.exo_notification_play)
                            .setPauseActionIconResourceId(R.drawable.exo_notification_pause)
                            .setStopActionIconResourceId(R.drawable.exo_notification_stop)
                            .setRewindActionIconResourceId(R.drawable.exo_notification_rewind)
                            .setFastForwardActionIconResourceId(R.drawable.exo_notification_fastforward)
                            .setPreviousActionIconResourceId(R.drawable.exo_notification_previous)
                            .setNextActionIconResourceId(R.drawable.exo_notification_next)
                            .build()
                    }
                    // Each changed notification option requests a notification refresh
                    notificationManager?.setUseRewindAction(false)
                    // Rewind and fast-forward are hidden in the notification, while stop is shown.
                    notificationManager?.setUseFastForwardAction(false)
                    notificationManager?.setUseStopAction(true)
                    // From here on, the notification follows this player's state.
                    notificationManager?.setPlayer(player)
                    PlayerEventListener(this@MediaPlayerPresenter).let { listener ->
                        playerListener = listener
                        // The same instance is kept in playerListener so closePlayer can hand it
                        // back to removeListener.
                        player.addListener(listener)
                    }
                    // Expanding last means the full player is shown with the items already loaded
                    // and the listener attached.
                    expand()
                }
            }
            .launchIn(presenterScope)

        // Overlay is shown only in the expanded portrait player while the app state is not active
        appStateRepository.observeStatus()
            .onEach { state ->
                val showOverlay = !isCollapsed && isPortrait()
                // showOverlay is computed only when a status is emitted, so a later collapse,
                // expand or rotation does not change the overlay through this flow.
                isAppStateActive = state == SubscriptionStatus.ACTIVE
                viewState.setAdOverlayVisible(!isAppStateActive && showOverlay)
            }
            .launchIn(presenterScope)

        playerMenuSource.observeBackgroundListening()
            .onEach { enabled ->
                backgroundListeningEnabled = enabled
            }
            .launchIn(presenterScope)

        needShowTooltip.createFlow("player")
            .onEach { triggered ->
                if (triggered) {
                    // A false emission does nothing; the dialog is only ever shown, never hidden,
                    // from here.
                    viewState.showTriggeredDialog()
                }
            }
            .launchIn(presenterScope)

        // Remove items deleted from the playlist from the player
        playlistRepository.removedPaths
            .filter { removedPaths -> removedPaths.isNotEmpty() }
            .onEach { removedPaths ->
                val playerPaths = (0 until player.mediaItemCount).map { index -> player.getMediaItemAt(index).localConfiguration?.uri?.path }
                // Each removed path found in the player maps to its first index there; removed
                // paths the player lacks are dropped. For example, player paths [a, b, c] with
                // removed [c, a] give [2, 0].
                val removedIndices = removedPaths
                    .mapNotNull { path -> playerPaths.firstOrNull { it == path } }
                    .map { path -> playerPaths.indexOf(path) }
                if (removedIndices.isNotEmpty()) {
                    // Removing in descending order keeps the lower indices still to be removed
                    // valid: [2, 0] removes 2, then 0.
                    removedIndices.sortedDescending()
                        .forEach { index ->
                            // Resync the paths with the player before removing the item from both
                            paths.clear()
                            paths.addAll(player.getTrackPaths())
                            // The player and paths drop the same index, relying on paths holding
                            // one entry per player item after the refresh above.
                            player.removeMediaItem(index)
                            paths.removeAt(index)
                        }
                }
            }
            .launchIn(presenterScope)

        // Listen for notification broadcasts
        notificationReceiver = PlayerNotificationReceiver(this)
        // Only broadcasts carrying exactly this action reach notificationReceiver, which holds a
        // reference to this presenter.
        val filter = IntentFilter(ACTION_MEDIA_PLAYER_NOTIFICATION_BROADCAST)
        // From Android 13 a receiver registered at run time states whether other apps may reach it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(notificationReceiver, filter)
        }

        analytics.logEvent("player_open", buildMap { })
    }

    /**
     * The receiver is unregistered before super.onDestroy. The player is not stopped here;
     * closePlayer does that.
     */
    override fun onDestroy() {
        notificationReceiver?.let { context.unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * As an inner class it reads the presenter's context, paths and currentFilePath, so the
     * notification always reflects the current item.
     */
    inner class MediaPlayerNotificationAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * A fixed request code gives every call the same PendingIntent identity. How an existing
         * one is treated depends on the flags returned by pendingIntentFlags.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return launchIntentProvider.createLaunchIntent().let { intent ->
                PendingIntent.getActivity(
                    context,
                    REQUEST_CODE_CONTENT,
                    intent,
                    PendingIntentFactory.pendingIntentFlags(),
                )
            }
        }

        /**
         * Returning null leaves the notification without a content text line.
         */
        override fun getCurrentContentText(player: Player): CharSequence? {
            return null
        }

        /**
         * The icon is always returned directly and callback is never used, so nothing is loaded
         * asynchronously. The fallback is built lazily, only when needed. A non-bitmap drawable is
         * drawn into a bitmap at its intrinsic size, using at least 1 on each side; for example,
         * an intrinsic size of -1 by 24 becomes 1 by 24.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            val fallbackBitmap by lazy {
                when (val drawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_player_placeholder_audio
                )!!) {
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
            // Empty paths give Uri.EMPTY, and so does a findAlbumArtUri result equal to Uri.EMPTY;
            // both use the fallback.
            return when (val thumbnailUri = when (paths.isNotEmpty()) {
                true -> File(currentFilePath).findAlbumArtUri(context)
                else -> Uri.EMPTY
            }) {
                Uri.EMPTY -> fallbackBitmap
                else -> try {
                    // Only FileNotFoundException falls back to the placeholder; any other
                    // exception from decoding propagates to the caller.
                    MediaStore.Images.Media.getBitmap(
                        context.contentResolver,
                        thumbnailUri,
                    )
                } catch (ignored: FileNotFoundException) {
                    fallbackBitmap
                }
            }
        }

        /**
         * The title is the file name taken from the current item's path, and it is empty when
         * there is no current item.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence {
            return PathHelper.getName(currentFilePath)
        }
    }

    companion object {
        /**
         * This id is passed to PlayerNotificationManager.Builder to identify the player
         * notification.
         */
        private const val NOTIFICATION_ID_PLAYER = 20220121
        private const val REQUEST_CODE_CONTENT = -20220915
        /**
         * The filter in onFirstViewAttach matches only this exact string.
         */
        private const val ACTION_MEDIA_PLAYER_NOTIFICATION_BROADCAST = "media_player_notification_broadcast_action"
    }
}
