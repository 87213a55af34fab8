package app.remind

import app.download2.DownloadEntity
import downloads.DownloadStatus
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the downloads that finished successfully.
internal class SuccessFilterCollector(private val collector: FlowCollector<List<DownloadEntity>>) : FlowCollector<List<DownloadEntity>> {
    /**
     * An empty list is passed on as empty.
     */
    override suspend fun emit(value: List<DownloadEntity>) {
        collector.emit(value.filter { downloadEntity -> downloadEntity.status == DownloadStatus.SUCCESS })
    }
}
