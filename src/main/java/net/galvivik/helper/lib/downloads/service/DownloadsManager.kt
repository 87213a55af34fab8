package net.galvivik.helper.lib.downloads.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart

import net.galvivik.helper.lib.downloads.database.Database

import downloads.DownloadStatus as StatusEnum

/**
 * High level manager class which triggers downloads for the database items
 * and keeps track of the statuses reported by [gateway].
 *
 * @see [DownloadGateway]
 */
class DownloadsManager(
    private val database: Database,
    private val gateway: DownloadGateway,
    private val scope: zh.b_2
) {
    init {
        val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        database
            .downloadDao()
            .getAll()
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
            .flatMapLatest { downloads -> downloads.asFlow() }
            .distinctUntilChanged()
            .flatMapLatest { download -> gateway.enqueueDownload(download) }
            .flowOn(Dispatchers.IO)
            .launchIn(managerScope)

        gateway.statusFlow
            .flatMapLatest { status -> SubscribeToStatus(status).run() }
            .distinctUntilChanged(StatusComparator.instance)
            .flatMapLatest { status -> StatusFlowSubscription(status).run() }
            .flowOn(Dispatchers.IO)
            .launchIn(managerScope)
    }

    /**
     * This method pauses the download with [downloadId].
     * @see [PauseDownload]
     */
    fun pause(downloadId: Long): Flow<Unit> = flow {
        PauseDownload(gateway, downloadId).run(this)
    }

    /**
     * Emits the last known status of [downloadId] followed by its updates.
     */
    fun observeDownload(downloadId: Long): Flow<DownloadStatus> {
        val updates = flow {
            emitAll(gateway.statusFlow.filter { it.id == downloadId })
        }
        return flow { emit(pendingStatuses.firstOrNull { it.id == downloadId }) }
            .flatMapLatest { pending -> flowOf(pending ?: DownloadStatus(id = downloadId)) }
            .flatMapLatest { current -> updates.onStart { emit(current) } }
    }

    /**
     * Emits the current status of [downloadId] and then the matching gateway statuses.
     */
    fun observeProgress(downloadId: Long): Flow<DownloadStatus> =
        flow { emit(pendingStatuses.firstOrNull { it.id == downloadId } ?: DownloadStatus(id = downloadId)) }
            .flatMapLatest { current ->
                gateway.statusFlow
                    .filter { it.id == current.id }
                    .onStart { emit(current) }
            }

    @Suppress("Unused")
    data class DownloadStatus(
        var id: Long = -1L,
        var status: StatusEnum = StatusEnum.RUNNING,
        var downloadedSize: Long = -1L,
        var totalSize: Long = -1L,
        var remainingTime: Long = -1L
    )

    companion object Status {
        val pendingStatuses = mutableListOf<DownloadStatus>()
    }

    /**
     * UI events.
     */

    sealed class DownloadEvent {
        class Progress(val name: String, val progressPercent: Int) : DownloadEvent()
        object Removed : DownloadEvent()
        class Completed(val path: String) : DownloadEvent()
        class Failed(val message: String) : DownloadEvent()
    }
}
