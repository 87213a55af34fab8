package net.galvivik.helper.lib.downloads.service

import app.download2.DownloadEntity
import com.arthenica.ffmpegkit.FFmpegSession
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import downloads.DownloadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import net.galvivik.helper.lib.content.entities.Content
import storage.Storage
import java.io.File
import java.util.regex.Pattern

class DownloadGateway(
    val fetchClient: Fetch,
    val storage: Storage
) {
    /**
     * Set by DownloadsService.onCreate. Before that, events are dropped.
     */
    var listener: ((DownloadsManager.DownloadEvent) -> Unit)? = null
    var job: Job? = null
    var ffmpegSession: FFmpegSession? = null
    // One thread keeps the statuses in the order they are sent.
    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    /**
     * With no replay and no buffer, a status sent while nobody collects is lost, and emit waits on
     * slow collectors.
     */
    val statusFlow = MutableSharedFlow<DownloadsManager.DownloadInfo>(
        0, 0, BufferOverflow.SUSPEND
    )

    var downloadInfo = DownloadsManager.DownloadInfo()

    private var lastReportedId = -1
    private var lastReportedPercent = -1
    /** Fetch ids of the current download's parts: the audio part of a MERGE and the other part. */
    var mergeId = -1
    var primaryId = -1
    /** Fetch ids to delete once they start. */
    val downloadIds = mutableSetOf<Int>()

    fun sendStatus(newStatus: DownloadStatus) {
        downloadInfo.status = newStatus

        // Emitting from a launched coroutine keeps callers from suspending. The copy freezes the
        // status, since downloadInfo is mutated afterwards.
        val status = downloadInfo.copy()
        scope.launch {
            statusFlow.emit(status)
        }
    }

    fun enqueue(
        file: File,
        url: String,
        isAudio: Boolean
    ) {
        val request = Request(url, file.path).apply {
            priority = Priority.NORMAL
            networkType = NetworkType.ALL
        }

        fetchClient.enqueue(
            request,
            // A download's first part clears the audio id a past MERGE left.
            { if (isAudio) mergeId = it.id else { primaryId = it.id; mergeId = -1 } },
            { sendStatus(DownloadStatus.ERROR) }
        )
    }

    /**
     * Starts the row's download; emits the path of the file it ends in.
     */
    fun enqueueDownload(entity: DownloadEntity): Flow<String> = flow {
        addDownloadCoroutine(
            this@DownloadGateway,
            DownloadData(entity.downloadRowId, entity.url to entity.additionalUrl, entity.name, entity.extension, entity.actionAfter)
        )
    }

    companion object {
        fun createFile(gateway: DownloadGateway, title: String, extension: String): File {
            // Runs of non-word characters and underscores become one dash, and the result is
            // capped at 40 chars. For example, "My Video: Part_2!" becomes "My-Video-Part-2-".
            val fileName = Pattern.compile("[\\W_]+")
                .matcher(title).replaceAll("-").take(40)

            val downloadingFolder = File(gateway.storage.getDownloadPath())
            // mkdir creates only the last directory, so its parent must already exist.
            if (!downloadingFolder.exists()) downloadingFolder.mkdir()

            // The title holds no underscores, so the last "_" always comes before the download id.
            // This keeps equal titles with different ids apart.
            return File(downloadingFolder, "${fileName}_${gateway.downloadInfo.id}.$extension")
        }

        fun rescanFile(gateway: DownloadGateway, file: File) {
            if (file.exists())
                gateway.storage.rescanPaths(file.path)
        }

        fun prepareListeners(
            file: File,
            mergeFiles: Pair<File, File>?,
            actionAfter: Content.ActionAfter,
            gateway: DownloadGateway
        ) {
            with(gateway.fetchClient) {
                getListenerSet().forEach {
                    removeListener(it)
                }

                addListener(GatewayListener(file, mergeFiles, actionAfter, gateway))
            }
        }
    }

    data class DownloadData(
        val id: Long,
        val urls: Pair<String, String>,
        val name: String,
        val extension: String,
        val actionAfter: Content.ActionAfter
    )
}
