/*
 * Starts stored downloads one at a time and copies the gateway's statuses back into the table and
 * into the shared pendingStatuses list. The first collector in init watches the table and hands
 * the next waiting row to the gateway. The second records each gateway status, writes its progress
 * to the row, and passes on only changes of id or status. The public methods return cold flows
 * that act only when collected: adding and resuming just set rows to PENDING for the watcher,
 * while pause and cancel go to the gateway directly.
 */
package net.galvivik.helper.lib.downloads.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import analytics.AnalyticsTracker
import android.net.Uri
import app.download2.DownloadEntity
import downloaditems.DownloadItem
import net.galvivik.helper.lib.downloads.database.Database

import downloads.DownloadStatus

/**
 * High level manager class which triggers downloads for the database items
 * and keeps track of the statuses reported by [gateway].
 *
 * @see [DownloadGateway]
 */
class DownloadsManager(
    private val database: Database,
    val gateway: DownloadGateway,
    private val analytics: AnalyticsTracker
) {
    init {
        // SupervisorJob keeps a failure in one collector from cancelling the other; nothing here
        // cancels this scope.
        val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // Example: rows [RUNNING a, PENDING b] give null, so nothing starts; when a turns SUCCESS,
        // b is picked. flatMapLatest drops the previous enqueue flow once a new row is picked.
        // Each path the gateway emits marks the row PREPARING with that path, and the row id is
        // set again on the copy so the update hits the same row.
        database
            .downloadDao()
            .getAll()
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
            // The gateway runs one download at a time: the first waiting row starts once no other
            // row is being downloaded or converted.
            .mapNotNull { downloads ->
                downloads.firstOrNull { it.status == DownloadStatus.PENDING }
                    ?.takeIf { downloads.none { it.status in ACTIVE } }
            }
            // Rows with the same fields, such as the same link added twice, are told apart by id.
            .distinctUntilChanged { old, new -> old == new && old.downloadRowId == new.downloadRowId }
            .flatMapLatest { download ->
                gateway.enqueueDownload(download).onEach { path ->
                    database.downloadDao().update(
                        download.copy(status = DownloadStatus.PREPARING, filePath = path)
                            .also { it.downloadRowId = download.downloadRowId }
                    )
                }
            }
            .flowOn(Dispatchers.IO)
            .launchIn(managerScope)

        // Every status reaches the row; only the later stages skip repeats of the same id and
        // status, so StatusFlowSubscription sees a run of RUNNING updates for one download once.
        gateway.statusFlow
            .flatMapLatest { status -> SubscribeToStatus(status).run() }
            .onEach {
                database.downloadDao()
                    .updateProgress(it.id, it.status, it.downloadedSize, it.totalSize, it.remainingTime)
            }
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
        // The gateway's current primary and merge downloads are paused whatever downloadId is; the
        // id is only recorded.
        PauseDownload(gateway, downloadId).run(this)
    }

    /**
     * Stores the downloads as waiting rows; the manager starts them one by one.
     */
    fun addDownloads(items: List<DownloadItem>): Flow<Unit> = flow {
        // The page URL is kept only as its host, empty when it has none.
        val entities = items.mapTo(ArrayList()) { item ->
            DownloadEntity(
                DownloadStatus.PENDING, 0L, -1L, -1L, item.url, item.additionalUrl,
                Uri.parse(item.pageUrl).host.orEmpty(), item.name, item.format, item.actionAfter, ""
            )
        }
        // Inserting is enough: the table watcher in init picks up the new PENDING rows.
        database.downloadDao().insertAll(entities)
        emit(Unit)
    }

    /**
     * A paused or failed download waits again; a paused file continues where it stopped.
     */
    fun resume(downloadId: Long): Flow<Unit> = flow {
        // An unknown id still emits; for a known one only the status changes, and the sizes are
        // written back as they were.
        database.downloadDao().getById(downloadId)?.let {
            database.downloadDao().updateProgress(downloadId, DownloadStatus.PENDING, it.downloadedSize, it.totalSize, it.remainingTime)
        }
        emit(Unit)
    }

    /**
     * Removes the download from the downloader and its row from the table.
     * @see [RemoveDownload]
     */
    fun cancel(downloadId: Long): Flow<Unit> = flow {
        // RemoveDownload emits before the row is deleted; without a row, Unit is emitted directly.
        database.downloadDao().getById(downloadId)
            ?.let { RemoveDownload(it.url, it.filePath, gateway, downloadId).run(this) }
            ?: emit(Unit)
        database.downloadDao().deleteById(downloadId)
    }

    /**
     * Emits the last known status of [downloadId] followed by its updates.
     */
    fun observeDownload(downloadId: Long): Flow<DownloadInfo> {
        val updates = flow {
            emitAll(gateway.statusFlow.filter { it.id == downloadId })
        }
        // pendingStatuses is read at collection, not at call time; with no entry a default is
        // used, e.g. id 5 with status RUNNING and sizes -1.
        return flow { emit(pendingStatuses.firstOrNull { it.id == downloadId }) }
            .flatMapLatest { pending -> flowOf(pending ?: DownloadInfo(id = downloadId)) }
            .flatMapLatest { current -> updates.onStart { emit(current) } }
    }

    /**
     * Emits the current status of [downloadId] and then the matching gateway statuses.
     */
    fun observeProgress(downloadId: Long): Flow<DownloadInfo> =
        flow { emit(pendingStatuses.firstOrNull { it.id == downloadId } ?: DownloadInfo(id = downloadId)) }
            .flatMapLatest { current ->
                gateway.statusFlow
                    .filter { it.id == current.id }
                    .onStart { emit(current) }
            }

    /**
     * Fields are var because the gateway updates one instance in place; -1 means unknown.
     */
    @Suppress("Unused")
    data class DownloadInfo(
        var id: Long = -1L,
        var status: DownloadStatus = DownloadStatus.RUNNING,
        var downloadedSize: Long = -1L,
        var totalSize: Long = -1L,
        var remainingTime: Long = -1L
    )

    /**
     * One list per process, shared by all managers; SubscribeToStatus keeps at most one entry per
     * id. ACTIVE holds the statuses that keep the next PENDING row waiting.
     */
    companion object Status {
        val pendingStatuses = mutableListOf<DownloadInfo>()

        private val ACTIVE = setOf(DownloadStatus.PREPARING, DownloadStatus.RUNNING, DownloadStatus.CONVERTING)
    }

    /**
     * UI events.
     */

    sealed class DownloadEvent {
        class Progress(val name: String, val progressPercent: Int) : DownloadEvent()
        class Located(val fileName: String) : DownloadEvent()
        object Removed : DownloadEvent()
        class Completed(val path: String) : DownloadEvent()
        class Failed(val message: String) : DownloadEvent()
    }
}
