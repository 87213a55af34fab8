/*
 * Deletes a download and the files it may have left: the downloader's entry for the row's URL and
 * path, the current job's primary and merge downloads when downloadId is the current one, and the
 * files beside filePath. It emits once at the end, and cancel deletes the row only after that.
 */
package net.galvivik.helper.lib.downloads.service

import callbacks.DeleteCallback
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import java.io.File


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
        // Only the id of this request is used, to look up the download enqueued for the same URL
        // and path.
        val request = Request(url, filePath).apply {
            priority = Priority.NORMAL
            networkType = NetworkType.ALL
        }
        with(gateway) {
            // Under way or waiting, the downloader stops the download and deletes its partial file.
            val requestId = request.id
            fetchClient.getDownload(requestId, DeleteCallback(gateway))
            if (downloadInfo.id == downloadId) {
                // The current download's parts go too: a MERGE's video and audio and a CONVERT's
                // .m4a lie under other paths than the row's.
                fetchClient.getDownload(primaryId, DeleteCallback(gateway))
                fetchClient.getDownload(mergeId, DeleteCallback(gateway))
                // A merge or conversion under way stops, and its ffmpeg with it.
                scope.cancel()
                listener?.invoke(DownloadsManager.DownloadEvent.Removed)
            }
            // What ffmpeg wrote and the parts it reads (a MERGE's .video and .audio, a CONVERT's
            // .m4a) go too, also those of a waiting download.
            listOf("video", "audio", "m4a").forEach { File(filePath.replaceAfterLast(".", it)).delete() }
            // A path /x/song.mp4 gives /x/song.video, /x/song.audio and /x/song.m4a; with no dot
            // in the path, replaceAfterLast returns it unchanged.
            File(filePath).delete()
            collector.emit(Unit)
        }
    }
}
