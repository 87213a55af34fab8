package app.convert.di

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import kotlinx.coroutines.flow.FlowCollector
import net.galvivik.helper.lib.convert.ConvertWorker

internal class StartConvertCoroutine(
    private val useCase: StartConvertUseCase,
    private val inputData: Data,
) {

    /**
     * Tracks the event, queues one ConvertWorker and emits a single Unit.
     */
    suspend fun execute(collector: FlowCollector<Unit>) {
        useCase.analytics.track("files_video_convert_to_mp3", emptyMap())

        val request = OneTimeWorkRequestBuilder<ConvertWorker>()
            .setInputData(inputData)
            .build()

        // The returned operation is not awaited, so the emitted Unit means queued, not converted.
        // Unique work, so ConvertStatusUseCase can follow it.
        useCase.workManager.enqueueUniqueWork(ConvertWorker.WORK_NAME, ExistingWorkPolicy.REPLACE, request)

        collector.emit(Unit)
    }

}
