package net.galvivik.helper.lib.downloads.service

import callbacks.DeleteCallback
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request

import kotlinx.coroutines.flow.FlowCollector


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
        val request = Request(url, filePath).apply {
            priority = Priority.NORMAL
            networkType = NetworkType.ALL
        }
        with(gateway) {
            // Under way or waiting, the downloader stops the download and deletes its partial file.
            val requestId = request.id
            fetchClient.getDownload(requestId, DeleteCallback(gateway))
            if (downloadStatus.id == downloadId) {
                // The current download's parts go too: a MERGE's video and audio and a CONVERT's
                // .m4a lie under other paths than the row's.
                fetchClient.getDownload(primaryId, DeleteCallback(gateway))
                fetchClient.getDownload(mergeId, DeleteCallback(gateway))
                listener?.invoke(DownloadsManager.DownloadEvent.Removed)
            }
            collector.emit(Unit)
        }
    }
}
