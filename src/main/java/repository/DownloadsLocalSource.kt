package repository

import app.files.subscribe.DownloadsTable
import downloads.DownloadStatus
import kotlinx.coroutines.flow.Flow

/** The statuses of the downloads table's rows. */
class DownloadsLocalSource(private val table: DownloadsTable) {
    fun observeStatuses(): Flow<List<DownloadStatus>> = table.observeStatuses()
}
