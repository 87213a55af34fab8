/*
 * Pauses the gateway's primary and merge downloads together, then records downloadId as the
 * current download and emits once.
 */
package net.galvivik.helper.lib.downloads.service

import kotlinx.coroutines.flow.FlowCollector

/**
 * This helper class pauses in-progress downloads.
 * For merged download method it also handles the second download using [DownloadGateway.mergeId].
 */
internal class PauseDownload(
    private val gateway: DownloadGateway,
    private val downloadId: Long
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        with(gateway) {
            fetchClient.pause(gateway.primaryId)
            fetchClient.pause(gateway.mergeId)
            // RemoveDownload compares against this id to decide whether the current job's parts
            // are deleted too.
            downloadInfo.id = downloadId
            collector.emit(Unit)
        }
    }
}
