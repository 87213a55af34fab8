package net.galvivik.helper.lib.downloads.service

import java.io.File

import sn.a_2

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
    fun run() {
        val videoPath = files.first.path
        val audioPath = files.second.path
        val targetPath = outputFile.path
        val requestOutputFile = File(targetPath)

        val arguments = "-y -i '$videoPath' -i '$audioPath' -c copy -f mp4 '$targetPath'"
        val callback = MergeCallback(gateway, requestOutputFile)

        a_2.a(arguments, callback)

        vg.b_2.f(files.first)
        vg.b_2.f(files.second)
    }

    private class MergeCallback(
        private val gateway: DownloadGateway,
        private val file: File
    ) : a_2.a_3 {

        // Successfully merged file.
        override fun onSuccess() {
            with(gateway) {
                with(status) {
                    downloadedSize = file.length()
                    totalSize = file.length()
                }
                listener?.invoke(DownloadsManager.DownloadEvent.Completed(file.path))
                removeFile(file)
                setStatus(DownloadStatus.SUCCESS)
            }
        }

        // Merge failed.
        override fun a() {
            gateway.setStatus(DownloadStatus.ERROR)
        }

    }
}
