/*
 * Upserts status into pendingStatuses by id and emits it, so the list keeps at most one entry per
 * id along this path.
 */
package net.galvivik.helper.lib.downloads.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Stores [status] in [DownloadsManager.pendingStatuses], replacing the entry of the same id
 * or adding a new one, and emits it.
 */

internal class SubscribeToStatus(
    private val status: DownloadsManager.DownloadInfo
) {
    fun run(): Flow<DownloadsManager.DownloadInfo> =
        flow {
            DownloadsManager.pendingStatuses.run {
                // Replacing at the same index keeps the order, e.g. [1, 2, 3] with a new 2 stays
                // [1, 2', 3]; an unseen id goes at the end.
                when (any { it.id == status.id }) {
                    true -> {
                        val index = this.indexOfFirst { it.id == status.id }
                        removeAt(index)
                        add(index, status)
                    }
                    else -> add(status)
                }
            }
            emit(status)
        }
}
