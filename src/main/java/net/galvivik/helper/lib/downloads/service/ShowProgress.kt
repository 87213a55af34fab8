package net.galvivik.helper.lib.downloads.service

/**
 * This class simply updates the state in the status flow, so that components
 * listening to it will receive callbacks.
 */
internal class ShowProgress(
    private val gateway: DownloadGateway
) {
    suspend fun run() {
        gateway.downloadStatus.copy().let {
            gateway.statusFlow.emit(it)
        }
    }
}
