package net.galvivik.helper.lib.downloads.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Stores [status] in [DownloadsManager.pendingStatuses], replacing an equal entry
 * or adding a new one, and emits it.
 */

internal class SubscribeToStatus(
    private val status: DownloadsManager.DownloadStatus
) {
    fun run(): Flow<DownloadsManager.DownloadStatus> =
        flow {
            DownloadsManager.pendingStatuses.run {
                when (contains(status)) {
                    true -> {
                        val index = this.indexOf(status)
                        removeAt(index)
                        add(index, status)
                    }
                    else -> add(status)
                }
            }
            emit(status)
        }
}
