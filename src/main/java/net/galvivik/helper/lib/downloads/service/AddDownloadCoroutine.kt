/*
 * Starts one download and emits to the collector the path of the file the user will end up with.
 * It first stops the gateway's previous work, cancels its ffmpeg session and status scope, then
 * resets downloadInfo and reports PREPARING. Next it creates target files, installs a fresh Fetch
 * listener and enqueues one request, or two for MERGE. CONVERT fetches to .m4a but emits the .mp3
 * path that the conversion will write.
 */
package net.galvivik.helper.lib.downloads.service

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.SessionState
import downloads.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import net.galvivik.helper.lib.content.entities.Content
import java.io.File

internal suspend fun FlowCollector<String>.addDownloadCoroutine(
    gateway: DownloadGateway,
    data: DownloadGateway.DownloadData
) {
    with(gateway) {
        // stop whatever the previous download was still doing
        job?.cancelAndJoin()
        // Only a session still running is cancelled; a finished one is left alone.
        ffmpegSession?.let { session ->
            if (session.state == SessionState.RUNNING) FFmpegKit.cancel(session.sessionId)
        }
        scope.cancel()
        // A cancelled scope cannot launch again, so without a new one sendStatus would emit
        // nothing; cancelling the old one drops statuses still queued from the previous download.
        scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

        // This must come before createFile, which puts downloadInfo.id into every file name.
        downloadInfo = DownloadsManager.DownloadInfo(id = data.id)
        sendStatus(DownloadStatus.PREPARING)

        when (data.actionAfter) {
            // download audio + video separately and merge
            Content.ActionAfter.MERGE -> {
                val videoFile = DownloadGateway.createFile(gateway, data.name, "video")
                val audioFile = DownloadGateway.createFile(gateway, data.name, "audio")
                val finalFile = DownloadGateway.createFile(gateway, data.name, "mp4")

                emit(finalFile.path)

                // prepareListeners removes every Fetch listener before adding this one, so it runs
                // before enqueue to catch the new requests' events.
                DownloadGateway.prepareListeners(finalFile, videoFile to audioFile, data.actionAfter, gateway)

                enqueue(videoFile, data.urls.first, false)
                enqueue(audioFile, data.urls.second, true)

                listener?.invoke(DownloadsManager.DownloadEvent.Located(finalFile.name))
            }

            // download only video or audio without merging
            else -> {
                var videoFile = DownloadGateway.createFile(gateway, data.name, data.extension)

                if (data.actionAfter == Content.ActionAfter.CONVERT) {
                    // For example "Song_7.mp4" becomes "Song_7.m4a" in the download folder.
                    videoFile = File(storage.getDownloadPath(), videoFile.nameWithoutExtension + ".m4a")

                    // "…/Song_7.m4a" is emitted as "…/Song_7.mp3", the name convertToMp3Coroutine
                    // gives its output.
                    emit(videoFile.path.replaceAfterLast(".", "mp3"))
                } else emit(videoFile.path)

                DownloadGateway.prepareListeners(videoFile, null, data.actionAfter, gateway)

                enqueue(videoFile, data.urls.first, false)

                listener?.invoke(DownloadsManager.DownloadEvent.Located(videoFile.name))
            }
        }
    }
}
