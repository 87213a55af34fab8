package net.galvivik.helper.lib.downloads.service

/**
 * Treats two statuses as equal when their id and status match.
 */
internal class StatusComparator : (DownloadsManager.DownloadStatus,
    DownloadsManager.DownloadStatus) -> Boolean {
    override fun invoke(
        oldStatus: DownloadsManager.DownloadStatus,
        updatedStatus: DownloadsManager.DownloadStatus
    ): Boolean = with(updatedStatus) { status == oldStatus.status && id == oldStatus.id }

    companion object {
        val instance = StatusComparator()
    }
}
