/*
 * Reports a failure in two steps. First the gateway's listener, if there is one, gets a Failed
 * event named after the download's error; then the gateway receives ERROR status.
 */
package handlers

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Func2
import downloads.DownloadStatus
import net.galvivik.helper.lib.downloads.service.DownloadGateway
import net.galvivik.helper.lib.downloads.service.DownloadsManager

/**
 * Marks the current download failed once the downloader has reported an error for [download], and
 * tells the service, which ends its notice.
 */
class DownloadErrorCallback(private val download: Download, private val gateway: DownloadGateway) : Func2<Download?> {
    /**
     * The result argument is ignored; the error always comes from the download given at
     * construction.
     */
    override fun call(result: Download?) {
        gateway.listener?.invoke(DownloadsManager.DownloadEvent.Failed(download.error.name))
        gateway.sendStatus(DownloadStatus.ERROR)
    }
}
