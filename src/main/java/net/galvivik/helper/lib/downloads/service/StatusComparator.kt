/*
 * Equality test for distinctUntilChanged in DownloadsManager: sizes and remaining time are
 * ignored, so progress updates within one status count as repeats.
 */
package net.galvivik.helper.lib.downloads.service

/**
 * Treats two statuses as equal when their id and status match.
 */
internal class StatusComparator : (DownloadsManager.DownloadInfo,
    DownloadsManager.DownloadInfo) -> Boolean {
    override fun invoke(
        oldStatus: DownloadsManager.DownloadInfo,
        updatedStatus: DownloadsManager.DownloadInfo
    ): Boolean = with(updatedStatus) { status == oldStatus.status && id == oldStatus.id }

    companion object {
        val instance = StatusComparator()
    }
}
