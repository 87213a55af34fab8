/*
 * Watches the downloads table for the dialog's download and turns each status change into a
 * ConvertView state. When the row reports SUCCESS or disappears, the presenter asks the dialog to
 * exit. downloadsService is public so that code holding the presenter can send commands.
 */
package app.convert

import android.os.Bundle
import downloads.DownloadStatus
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import net.galvivik.helper.lib.downloads.database.Database

/**
 * One download's status dialog. [status] is the code of its status (DownloadStatus.code), kept up
 * to date from the downloads table; the dialog's buttons act on it (PaywallClickListener,
 * SubscriptionClickListener).
 */
class StatusPresenter(
    arguments: Bundle,
    val downloadsService: DownloadCommands,
    private val database: Database,
) : MvpPresenter<ConvertView>() {

    /**
     * getLong returns 0 when argument_id is absent.
     */
    val downloadId = arguments.getLong("argument_id")
    /**
     * Starts as the status passed in and changes only when the row is found. If the row is
     * missing, the last known code stays.
     */
    var status = arguments.getInt("argument_status")
        private set

    /**
     * The subscription starts once, on the first attach. It lives in presenterScope, so it ends
     * when the presenter is destroyed, not when the dialog view goes.
     */
    override fun onFirstViewAttach() {
        // Every emission of getAll is scanned for the one row. firstOrNull gives null when the row
        // is absent.
        database.downloadDao().getAll()
            .map { rows -> rows.firstOrNull { it.downloadRowId == downloadId }?.status }
            .onEach { current ->
                status = current?.code ?: status
                // Each remaining status selects one dialog state, and AddToEndSingle lets a
                // recreated dialog show it again.
                when (current) {
                    DownloadStatus.PENDING -> viewState.setVisiblePending()
                    DownloadStatus.RUNNING -> viewState.setVisibleRunning()
                    DownloadStatus.PAUSED -> viewState.setVisiblePause()
                    DownloadStatus.PREPARING -> viewState.setVisiblePreparing()
                    DownloadStatus.CONVERTING -> viewState.setVisibleConverting()
                    DownloadStatus.ERROR -> viewState.setVisibleError()
                    // A row removed elsewhere arrives as null, so it closes the dialog just like
                    // SUCCESS.
                    DownloadStatus.SUCCESS, null -> viewState.exit()
                }
            }
            .launchIn(presenterScope)
    }
}
