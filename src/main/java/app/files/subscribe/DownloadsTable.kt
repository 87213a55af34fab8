package app.files.subscribe

import downloads.DownloadStatus
import kotlinx.coroutines.flow.Flow

/**
 * What the files tab reads from the downloads table (app.download2.DownloadDao of the downloads
 * database): the paths of downloaded files, the cleanup of vanished successful rows, the statuses.
 */
interface DownloadsTable {
    fun getFilePathsByExtensions(extensions: List<String>): Flow<List<String>>
    suspend fun deleteSuccessfulByFilePaths(filePaths: Set<String>)
    fun observeStatuses(): Flow<List<DownloadStatus>>
}
