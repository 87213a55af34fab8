/*
 * Derives one badge state from the downloads list and recomputes it on each list emission.
 */
package repository

import app.main.CountState
import downloads.DownloadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The downloads badge: how many downloads are under way, or a pause mark if all are paused. */
class DownloadsRepository(private val localSource: DownloadsLocalSource) {

    /**
     * The active count wins over pauses. [RUNNING, PAUSED] gives Success(1), [PAUSED] alone gives
     * Empty, and an empty list gives Idle. Equal states in a row are emitted once.
     */
    fun observeBadge(): Flow<CountState> = localSource.observeDownloads()
        .map { downloads ->
            val active = downloads.count { it.status in ACTIVE }
            when {
                active > 0 -> CountState.Success(active)
                downloads.any { it.status == DownloadStatus.PAUSED } -> CountState.Empty
                else -> CountState.Idle
            }
        }
        .distinctUntilChanged()

    private companion object {
        // The statuses counted as under way.
        val ACTIVE = setOf(DownloadStatus.PENDING, DownloadStatus.RUNNING, DownloadStatus.PREPARING, DownloadStatus.CONVERTING)
    }
}
