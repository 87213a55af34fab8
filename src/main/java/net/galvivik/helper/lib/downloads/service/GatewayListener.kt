package net.galvivik.helper.lib.downloads.service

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
) : rc.a_2() {
    override fun e(
        download: rc.b_2,
        downloadBlocks: List<Any>,
        totalBlocks: Int
    ) {
        if (gateway.downloadIds.contains(download.id)) {
            gateway.fetchClient.m(download.id)
            gateway.downloadIds.remove(download.id)
        }
        if (download.id != gateway.mergeId)
            gateway.setStatus(DownloadStatus.RUNNING)
    }

    override fun k(
        download: rc.b_2,
        error: rc.d_2,
        throwable: Throwable?
    ) {
        gateway.fetchClient.o(gateway.primaryId, DownloadErrorCallback(download, gateway))
        when (actionAfter == Content.ActionAfter.MERGE){
            // For merged download mode both segments are handled
            true -> {
                gateway.fetchClient.apply {
                    m(gateway.mergeId)
                    m(gateway.primaryId)
                }
            }
            else -> gateway.fetchClient.m(download.id)
        }
    }

    override fun s(
        download: rc.b_2,
        etaInMilliSeconds: Long,
        downloadedBytesPerSecond: Long
    ) {
        val downloaded = download.z0()
        val total = download.total
        val name = file.name
        with(gateway) {
            if (downloaded > 0L) {
                var progress = 100
                if (total > 0L) {
                    progress = (100 * downloaded / total).toInt()
                    status.downloadedSize = downloaded
                    status.totalSize = total
                    status.remainingTime = etaInMilliSeconds
                } else {
                    // Total size is unknown
                    status.remainingTime = -1L
                    status.totalSize = -1L
                    status.downloadedSize = downloaded
                }
                listener?.invoke(DownloadsManager.DownloadEvent.Progress(name, progress))
                scope.launch {
                    ShowProgress(gateway).run()
                }
            }
        }
    }

    override fun l(download: rc.b_2) {
        with(gateway){
            listener?.invoke(DownloadsManager.DownloadEvent.Removed)
            setStatus(DownloadStatus.PAUSED)
        }
    }

    override fun u(download: rc.b_2) {
        with(gateway) {
            when (actionAfter) {
                Content.ActionAfter.SUCCESS -> {
                    listener?.invoke(DownloadsManager.DownloadEvent.Completed(file.path))
                    setStatus(DownloadStatus.SUCCESS)
                    removeFile(file)
                }
                Content.ActionAfter.MERGE -> {
                    if (download.id == mergeId && mergeFiles != null) {
                        setStatus(DownloadStatus.CONVERTING)
                        scope.launch {
                            MergeSegments(mergeFiles, file, gateway).run()
                        }
                        mergeId = -1
                    }
                }
                Content.ActionAfter.CONVERT_TO_MP3 -> {
                    setStatus(DownloadStatus.CONVERTING)
                    convertJob =
                        scope.launch { ConvertToMp3(gateway, file).run() }
                }
            }
            fetchClient.remove(download.id)
        }
    }
}
