package net.galvivik.helper.lib.downloads.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Replaces an already pending entry equal to [status] and emits [status].
 */

internal class StatusFlowSubscription(
    private val status: DownloadsManager.DownloadStatus
) {
    fun run(): Flow<DownloadsManager.DownloadStatus> = flow {
        if (DownloadsManager.pendingStatuses.contains(status)) {
            val index = DownloadsManager.pendingStatuses.indexOf(status)
            DownloadsManager.pendingStatuses.removeAt(index)
            DownloadsManager.pendingStatuses.add(index, status)
        }
        emit(status)
    }
}
