package app.remind

import app.download2.DownloadEntity
import downloads.DownloadStatus
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the downloads that finished successfully.
internal class SuccessFilterCollector<T>(private val collector: FlowCollector<List<DownloadEntity>>) : FlowCollector<T> {
    /**
     * Each value must be a List<DownloadEntity>, or the cast throws. An empty list is passed on as
     * empty.
     */
    override suspend fun emit(value: T) {
        collector.emit((value as List<DownloadEntity>).filter { downloadEntity -> downloadEntity.status == DownloadStatus.SUCCESS })
    }
}
