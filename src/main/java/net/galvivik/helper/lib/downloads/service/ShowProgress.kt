/*
 * Publishes a snapshot of the gateway's downloadInfo on statusFlow, where DownloadsManager stores
 * it and writes it to the table.
 */
package net.galvivik.helper.lib.downloads.service

/**
 * This class simply updates the state in the status flow, so that components
 * listening to it will receive callbacks.
 */
internal class ShowProgress(
    private val gateway: DownloadGateway
) {
    // Copied when the progress comes in, since downloadInfo is mutated before run.
    private val status = gateway.downloadInfo.copy()

    suspend fun run() {
        status.let {
            gateway.statusFlow.emit(it)
        }
    }
}
