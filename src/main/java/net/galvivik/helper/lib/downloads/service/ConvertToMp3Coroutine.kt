/*
 * Converts a downloaded file to mp3 with libmp3lame, writing it beside the source in the download
 * folder. On success it sets both sizes to the output's length, reports Completed, rescans the
 * file and sends SUCCESS; on failure it sends ERROR.
 */
package net.galvivik.helper.lib.downloads.service

import downloads.DownloadStatus
import ffmpeg.FFmpegHelper
import java.io.File

internal suspend fun DownloadGateway.convertToMp3Coroutine(file: File) {
    val out = File(storage.getDownloadPath(), file.nameWithoutExtension + ".mp3")

    // Returns once ffmpeg has finished; cancelling the job stops it.
    FFmpegHelper.run(
        arrayOf("-i", file.path, "-acodec", "libmp3lame", out.path),
        object : FFmpegHelper.Callback {
            override fun onSuccess() {
                downloadInfo.apply {
                    totalSize = out.length()
                    downloadedSize = out.length()
                }

                listener?.invoke(DownloadsManager.DownloadEvent.Completed(out.path))

                DownloadGateway.rescanFile(this@convertToMp3Coroutine, out)

                sendStatus(DownloadStatus.SUCCESS)
            }

            override fun onError() = sendStatus(DownloadStatus.ERROR)
        })

    // The source file is deleted whether ffmpeg succeeded or failed.
    file.deleteRecursively()
}
