/*
 * Exposes the downloads table as a Flow of all its rows, read straight from the database's
 * download DAO.
 */
package repository

import app.download2.DownloadEntity
import kotlinx.coroutines.flow.Flow
import net.galvivik.helper.lib.downloads.database.Database

/** The rows of the downloads table. */
class DownloadsLocalSource(private val database: Database) {
    fun observeDownloads(): Flow<List<DownloadEntity>> = database.downloadDao().getAll()
}
