package handlers

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Func2
import downloads.DownloadStatus
import net.galvivik.helper.lib.downloads.service.DownloadGateway

/** Marks the current download failed once the downloader has reported an error for [download]. */
class DownloadErrorCallback(private val download: Download, private val gateway: DownloadGateway) : Func2<Download?> {
    override fun call(result: Download?) {
        gateway.sendStatus(DownloadStatus.ERROR)
    }
}
