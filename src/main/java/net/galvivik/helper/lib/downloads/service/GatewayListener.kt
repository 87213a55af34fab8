/*
 * Reacts to the downloader's callbacks for one download job, keeping the gateway's shared
 * downloadInfo, its status and its listener up to date. Progress refreshes downloadInfo and
 * publishes a snapshot through ShowProgress. On completion, actionAfter decides whether the file
 * is done, must be merged with its second part, or converted. For MERGE, two downloads report here
 * and the gateway's mergeId tells them apart.
 */
package net.galvivik.helper.lib.downloads.service

import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import handlers.DownloadErrorCallback

import java.io.File

import kotlinx.coroutines.launch

import net.galvivik.helper.lib.content.entities.Content

import downloads.DownloadStatus

/**
 * The gateway listener class receives the fetch callbacks of [DownloadGateway].
 *
 * *file* - file for download or merge operation.
 * *actionAfter* - the action that must be executed after successful download.
 * NOTE: eg. for the [Content.ActionAfter.MERGE] case, this job needs to manage two files.
 */
internal class GatewayListener(
    private val file: File,
    private val mergeFiles: Pair<File, File>?,
    private val actionAfter: Content.ActionAfter,
    private val gateway: DownloadGateway
) : AbstractFetchListener() {
    override fun onStarted(
        download: Download,
        downloadBlocks: List<Any>,
        totalBlocks: Int
    ) {
        // An id listed in downloadIds is deleted as soon as it starts and dropped from the list,
        // so it runs no further.
        if (gateway.downloadIds.contains(download.id)) {
            gateway.fetchClient.delete(download.id)
            gateway.downloadIds.remove(download.id)
        }
        // The merge download's start sends no RUNNING; the primary one's does.
        if (download.id != gateway.mergeId)
            gateway.sendStatus(DownloadStatus.RUNNING)
    }

    override fun onError(
        download: Download,
        error: Error,
        throwable: Throwable?
    ) {
        gateway.fetchClient.getDownload(gateway.primaryId, DownloadErrorCallback(download, gateway))
        when (actionAfter == Content.ActionAfter.MERGE){
            // For merged download mode both segments are handled
            true -> {
                gateway.fetchClient.apply {
                    delete(gateway.mergeId)
                    delete(gateway.primaryId)
                }
            }
            else -> gateway.fetchClient.delete(download.id)
        }
    }

    override fun onProgress(
        download: Download,
        etaInMilliSeconds: Long,
        downloadedBytesPerSecond: Long
    ) {
        val downloaded = download.downloaded
        val total = download.total
        val name = file.name
        with(gateway) {
            if (downloaded > 0L) {
                // Example: 30 of 120 bytes gives 100*30/120 = 25, computed in Long before toInt.
                // With an unknown total the percent stays 100 and only downloadedSize is real.
                var progress = 100
                if (total > 0L) {
                    progress = (100 * downloaded / total).toInt()
                    downloadInfo.downloadedSize = downloaded
                    downloadInfo.totalSize = total
                    downloadInfo.remainingTime = etaInMilliSeconds
                } else {
                    // Total size is unknown
                    downloadInfo.remainingTime = -1L
                    downloadInfo.totalSize = -1L
                    downloadInfo.downloadedSize = downloaded
                }
                listener?.invoke(DownloadsManager.DownloadEvent.Progress(name, progress))
                val showProgress = ShowProgress(gateway)
                scope.launch {
                    showProgress.run()
                }
            }
        }
    }

    override fun onPaused(download: Download) {
        with(gateway){
            // Pausing sends the listener Removed, the same event that cancelling sends.
            listener?.invoke(DownloadsManager.DownloadEvent.Removed)
            sendStatus(DownloadStatus.PAUSED)
        }
    }

    override fun onCompleted(download: Download) {
        with(gateway) {
            when (actionAfter) {
                Content.ActionAfter.NONE -> {
                    listener?.invoke(DownloadsManager.DownloadEvent.Completed(file.path))
                    sendStatus(DownloadStatus.SUCCESS)
                    DownloadGateway.rescanFile(gateway, file)
                }
                Content.ActionAfter.MERGE -> {
                    // Only the merge download's completion starts merging; the primary's just
                    // reaches the remove below. mergeId is reset to -1 so it matches no later
                    // download.
                    if (download.id == mergeId && mergeFiles != null) {
                        sendStatus(DownloadStatus.CONVERTING)
                        scope.launch {
                            MergeSegments(mergeFiles, file, gateway).run()
                        }
                        mergeId = -1
                    }
                }
                Content.ActionAfter.CONVERT -> {
                    // CONVERTING is one of the manager's ACTIVE statuses, so no other row starts
                    // until the conversion reports another status.
                    sendStatus(DownloadStatus.CONVERTING)
                    job =
                        scope.launch { gateway.convertToMp3Coroutine(file) }
                }
            }
            // Runs for every action. Unlike the delete used on errors, the downloader's remove
            // drops only its record and keeps the downloaded file.
            fetchClient.remove(download.id)
        }
    }
}
