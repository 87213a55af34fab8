/*
 * When a download query returns a download, it is deleted by id through the gateway's fetch
 * client; a null result does nothing.
 */
package callbacks

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Func2
import net.galvivik.helper.lib.downloads.service.DownloadGateway

/**
 * Deletes a download the downloader still holds, with its file: one that is downloading stops.
 */
class DeleteCallback(private val gateway: DownloadGateway) : Func2<Download?> {
    override fun call(result: Download?) {
        if (result != null) gateway.fetchClient.delete(result.id)
    }
}
