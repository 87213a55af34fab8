/*
 * Puts status into pendingStatuses in place of the entry with its id, at the same position, but
 * never adds one, then emits it. In DownloadsManager it runs after SubscribeToStatus has stored
 * that id.
 */
package net.galvivik.helper.lib.downloads.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Replaces an already pending entry of the same id as [status] and emits [status].
 */

internal class StatusFlowSubscription(
    private val status: DownloadsManager.DownloadInfo
) {
    fun run(): Flow<DownloadsManager.DownloadInfo> = flow {
        if (DownloadsManager.pendingStatuses.any { it.id == status.id }) {
            val index = DownloadsManager.pendingStatuses.indexOfFirst { it.id == status.id }
            DownloadsManager.pendingStatuses.removeAt(index)
            DownloadsManager.pendingStatuses.add(index, status)
        }
        emit(status)
    }
}
