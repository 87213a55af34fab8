/*
 * Runs ffmpeg to put a downloaded video file and audio file into one mp4 and reports the outcome
 * through the gateway. On success the callback records the merged file's length as both downloaded
 * and total size, so the download shows as complete, then sends SUCCESS; on failure it sends
 * ERROR.
 */
package net.galvivik.helper.lib.downloads.service

import java.io.File

import ffmpeg.FFmpegHelper

import downloads.DownloadStatus

/**
 * This helper class joins two downloaded files into one mp4 file.
 * @param files the two input files
 * @param outputFile merged file from [files]
 *
 * @see [DownloadGateway]
 */
internal class MergeSegments(
    private val files: Pair<File, File>,
    private val outputFile: File,
    private val gateway: DownloadGateway
) {
    suspend fun run() {
        val videoPath = files.first.path
        val audioPath = files.second.path
        val targetPath = outputFile.path

        // -y overwrites an existing output, and -c copy puts both streams in without re-encoding.
        val arguments = arrayOf("-y", "-i", videoPath, "-i", audioPath, "-c", "copy", "-f", "mp4", targetPath)
        val callback = MergeCallback(gateway, outputFile)

        // The parts are deleted once ffmpeg has finished with them.
        FFmpegHelper.run(arguments, callback)

        // Deleted after success and error alike, as long as FFmpegHelper.run returns normally.
        files.first.deleteRecursively()
        files.second.deleteRecursively()
    }

    private class MergeCallback(
        private val gateway: DownloadGateway,
        private val file: File
    ) : FFmpegHelper.Callback {

        // Successfully merged file.
        override fun onSuccess() {
            with(gateway) {
                with(downloadInfo) {
                    downloadedSize = file.length()
                    totalSize = file.length()
                }
                listener?.invoke(DownloadsManager.DownloadEvent.Completed(file.path))
                DownloadGateway.rescanFile(gateway, file)
                sendStatus(DownloadStatus.SUCCESS)
            }
        }

        // Merge failed.
        override fun onError() {
            gateway.sendStatus(DownloadStatus.ERROR)
        }

    }
}
