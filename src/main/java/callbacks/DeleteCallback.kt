package callbacks

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Func2
import com.tonyodev.fetch2.Status
import net.galvivik.helper.lib.downloads.service.DownloadGateway

/**
 * Deletes a download the downloader still holds. One that is downloading is marked and deleted by
 * the gateway's listener when it starts.
 */
class DeleteCallback(private val gateway: DownloadGateway) : Func2<Download?> {
    override fun call(result: Download?) {
        if (result == null) return
        if (result.status == Status.DOWNLOADING) {
            gateway.downloadIds.add(result.id)
        } else {
            gateway.fetchClient.delete(result.id)
        }
    }
}
