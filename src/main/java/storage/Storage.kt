/*
 * Describes locating storage roots and the download directory, saving the chosen path, watching
 * content URIs for changes, and asking the media scanner to rescan paths.
 */
package storage

import android.net.Uri
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

interface Storage {

    fun reset()
    fun getStoragePaths(): ArrayList<String>?
    fun getDownloadPath(): String
    fun getExternalStorageRoot(): String
    fun observeMediaData(vararg uriArray: Uri): Flow<Unit>
    fun release()
    fun checkPathAvailable(path: String): Flow<Preferences>

    fun getDownloadsDirFlow(): Flow<String>
    fun getDefaultDownloadPath(): String

    fun rescanPaths(newPath: String, oldPath: String = "")
}
