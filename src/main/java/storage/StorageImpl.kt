/*
 * Works out where downloads go and which storage roots exist, keeping the chosen download
 * directory in a Preferences DataStore under one key. getDownloadPath reads that key once by
 * blocking, while getDownloadsDirFlow follows it over time. Both fall back to a DownloadHelper
 * folder under the external root when the path's volume is unavailable. observeMediaData turns
 * ContentObserver callbacks into a Flow, and rescanPaths passes paths to the media scanner.
 */
package storage

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

internal class StorageImpl(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val dataStore: DataStore<Preferences>
) : Storage {
    companion object {
        /**
         * One preference key, written by checkPathAvailable and read by getDownloadPath and
         * getDownloadsDirFlow.
         */
        private val DOWNLOAD_PATH_KEY = stringPreferencesKey("key_download_path")
    }

    override fun reset() {
    }

    // Adds the roots of removable volumes found through the app's external files dirs.
    override fun getStoragePaths(): ArrayList<String> {
        // The primary external root always comes first, so the list is never empty.
        val root = getExternalStorageRoot()
        val list = arrayListOf<String>(root)
        // An entry can be null when its volume is not available, and such entries are skipped.
        ContextCompat.getExternalFilesDirs(context, null).forEach { dir ->
            val removable = if (dir != null) {
                // Cuts off the app-specific suffix, e.g. /storage/ABCD-1234/Android/data/x/files
                // gives /storage/ABCD-1234; a dir only counts as removable on API 29 and up.
                val rootPath = dir.path.split("/Android").firstOrNull()
                rootPath != null && Environment.isExternalStorageRemovable(dir) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            } else false
            if (removable) list.add(dir.path.split("/Android").first())
        }
        return list
    }

    // Falls back to the default path when none is stored or its storage is not available.
    override fun getDownloadPath(): String {
        // Blocks the calling thread until the first stored value has been read on the IO
        // dispatcher.
        return runBlocking(Dispatchers.IO) {
            val rawPath =
                dataStore.mapPreferences { it[DOWNLOAD_PATH_KEY] ?: "" }
                    .first()
            val pathState = Environment.getExternalStorageState(File(rawPath))

            // These strings match Environment's MEDIA_REMOVED, MEDIA_UNMOUNTED, MEDIA_UNKNOWN and
            // MEDIA_EJECTING states; any of them, or no stored path, selects the default path.
            if (listOf(
                    "removed",
                    "unmounted",
                    "unknown",
                    "ejecting"
                ).contains(pathState) || rawPath.isEmpty()
            ) {
                getDefaultDownloadPath()
            } else {
                rawPath
            }
        }
    }

    override fun getExternalStorageRoot(): String {
        return Environment.getExternalStorageDirectory().toString()
    }

    override fun observeMediaData(vararg uriArray: Uri): Flow<Unit> = callbackFlow<Unit> {
        // Emits once up front so a collector loads at once, before any change arrives.
        trySend(Unit)

        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                trySend(Unit)
            }
        }

        // Passing true also reports changes to descendant URIs, and the same observer serves every
        // URI.
        uriArray.forEach { uri -> contentResolver.registerContentObserver(uri, true, observer) }

        // Unregisters when the collector is cancelled, so the observer does not outlive the flow.
        awaitClose { contentResolver.unregisterContentObserver(observer) }
    }

    override fun release() {
    }

    override fun checkPathAvailable(path: String): Flow<Preferences> {
        return dataStore.updatePreferences {
            it[DOWNLOAD_PATH_KEY] = path
        }
    }

    override fun getDownloadsDirFlow(): Flow<String> {
        // Each new stored value cancels the previous inner flow and rechecks that path's volume
        // state, emitting the default when the volume is unavailable.
        return dataStore.mapPreferences { it[DOWNLOAD_PATH_KEY] ?: getDefaultDownloadPath() }
            .flatMapLatest { path ->
                flow<String> {
                    emit(
                        if (listOf(
                                "removed",
                                "unmounted",
                                "unknown",
                                "ejecting"
                            ).contains(Environment.getExternalStorageState(File(path)))
                        ) {
                            getDefaultDownloadPath()
                        } else {
                            path
                        }
                    )
                }
            }
    }

    override fun getDefaultDownloadPath(): String {
        // E.g. a root of /storage/emulated/0 gives /storage/emulated/0/DownloadHelper.
        return getExternalStorageRoot().plus("/DownloadHelper")
    }

    override fun rescanPaths(newPath: String, oldPath: String) {
        // Scans both the new and the old location with null MIME types, so the scanner infers
        // types from file extensions.
        MediaScannerConnection.scanFile(context, arrayOf(newPath, oldPath), null, null)
    }

}
