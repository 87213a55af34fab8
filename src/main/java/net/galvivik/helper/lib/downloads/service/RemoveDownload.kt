package net.galvivik.helper.lib.downloads.service

import callbacks.DeleteCallback

import kotlinx.coroutines.flow.FlowCollector

import listeners.FetchDeleteListener

/**
 * This helper class removes the download.
 */
internal class RemoveDownload(
    private val url: String,
    private val filePath: String,
    private val gateway: DownloadGateway,
    private val downloadId: Long
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        val request = rc.n_2(url, filePath).apply {
            d = 1
            e = 2
        }
        with(gateway) {
            if (status.id == downloadId) {
                val requestId = request.k
                fetchClient.o(requestId, FetchDeleteListener(gateway))
                fetchClient.o(requestId, DeleteCallback(gateway))
                listener?.invoke(DownloadsManager.DownloadEvent.Removed)
            }
            collector.emit(Unit)
        }
    }
}
