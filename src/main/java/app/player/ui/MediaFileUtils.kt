/*
 * Media helpers for the player screen. Two File extensions query MediaStore by absolute path
 * through one shared query: one finds album art and one finds the artist. Each falls back to
 * Uri.EMPTY or a localized unknown-artist string. An ExoPlayer extension lists track paths.
 * Fragment extensions set the host activity's requested orientation and system bar visibility.
 */
package app.player.ui

import android.content.ContentUris
import android.content.Context
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import com.example.savefromNew.R
import java.io.File
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.exoplayer2.ExoPlayer

/**
 * Reads ALBUM_ID from the first matching row and appends it to the albumart content URI, so album
 * 42 gives .../albumart/42. A null cursor, no rows, or an IllegalArgumentException,
 * NullPointerException or SQLiteException all give Uri.EMPTY.
 */
internal fun File.findAlbumArtUri(context: Context): Uri =
    try {
        queryAudioByPath(context, absolutePath, arrayOf(MediaStore.Audio.AudioColumns.ALBUM_ID))
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Only the first row is read when more than one row matches the path.
                    val albumId = cursor.getLong(
                        cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID)
                    )
                    ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        albumId
                    )
                } else {
                    Uri.EMPTY
                }
            } ?: Uri.EMPTY
    } catch (_: IllegalArgumentException) {
        Uri.EMPTY
    } catch (_: NullPointerException) {
        Uri.EMPTY
    } catch (_: SQLiteException) {
        Uri.EMPTY
    }

/**
 * A null artist or MediaStore's UNKNOWN_STRING counts as unknown, the same as no row or a null
 * cursor, and returns the localized fallback. IllegalArgumentException and SQLiteException are
 * caught and return that fallback too.
 */
internal fun File.findArtistName(context: Context): String {
    // Resolved once up front, so every fallback branch returns the same string.
    val unknownArtist = context.getString(R.string.player_unknown_artist)
    return try {
        queryAudioByPath(context, absolutePath, arrayOf(MediaStore.Audio.AudioColumns.ARTIST))
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)
                    ).let { artistName ->
                        if (artistName == null || artistName == MediaStore.UNKNOWN_STRING) unknownArtist
                        else artistName
                    }
                } else {
                    unknownArtist
                }
            } ?: unknownArtist
    } catch (_: IllegalArgumentException) {
        unknownArtist
    } catch (_: SQLiteException) {
        unknownArtist
    }
}

/**
 * Matches rows flagged IS_MUSIC=1 whose DATA column equals the path exactly. The caller owns the
 * returned cursor, and both callers close it through use.
 */
private fun queryAudioByPath(
    context: Context,
    path: String,
    projection: Array<String>
): Cursor? {
    // The path goes in as a selection argument, so quotes in file names cannot break the query
    val selection = "${MediaStore.Audio.AudioColumns.IS_MUSIC}=1 AND " +
        "${MediaStore.Audio.Media.DATA} = ?"
    return context.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        projection,
        selection,
        arrayOf(path),
        null
    )
}

/**
 * A missing path becomes "", so list index i always matches the position passed to getMediaItemAt.
 */
internal fun ExoPlayer.getTrackPaths(): ArrayList<String> =
    (0 until mediaItemCount)
        .map { this.getMediaItemAt(it).localConfiguration?.uri?.path ?: "" } as ArrayList<String>

/**
 * The condition reduces to !canRotate, so isLandscape never changes the result: portrait when false,
 * sensor when true. No-op without an activity.
 */
internal fun Fragment.setOrientationLock(
    isLandscape: Boolean,
    canRotate: Boolean
) {
    activity?.apply {
        requestedOrientation = when {
            isLandscape and !canRotate || !isLandscape and !canRotate -> {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }
}

/**
 * On API 29 and below, legacy systemUiVisibility flags are set first. Then, on every version, the
 * compat insets controller acts: fullscreen turns off decor fitting and hides the system bars,
 * otherwise the bars are shown and set to appear by touch.
 */
internal fun Fragment.setFullscreenUi(isFullscreen: Boolean) {
    activity?.apply {
        when {
            // The when has a single branch, so on API 30 and above this legacy step is skipped.
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                window.decorView.systemUiVisibility = if (isFullscreen) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        }

        val decorView = window.decorView
        // Insets controller implementation picked by platform version
        val controller = WindowCompat.getInsetsController(window, decorView) ?: return
        when {
            isFullscreen -> {
                // Content is laid out edge to edge before the bars are hidden, so views can extend
                // into the freed space.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
            else -> {
                controller.show(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
            }
        }
    }
}
