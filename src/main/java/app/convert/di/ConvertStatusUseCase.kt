/*
 * Maps WorkManager's job list for the unique conversion name into UI states: Running with progress
 * text while the job is queued or running, and Succeeded once it is done. Equal consecutive states
 * are dropped.
 */
package app.convert.di

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.main.FlowFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import net.galvivik.helper.lib.convert.ConvertWorker.Companion.WORK_NAME

class ConvertStatusUseCase(
    private val workManager: WorkManager,
) : FlowFactory<Any>() {

    override fun producer(): () -> Flow<Any> = {
        val data = workManager.getWorkInfosForUniqueWorkLiveData(WORK_NAME)

        SubscribeConvertFlow(data)
            .asFlow()
            // LiveData has to be observed on the main thread
            .flowOn(Dispatchers.Main.immediate)
            .map { workInfos ->
                val work = workInfos.firstOrNull() ?: return@map null
                // Only the first WorkInfo is read. An empty list and the FAILED, CANCELLED or
                // BLOCKED states become null and are filtered out, so collectors get no event for
                // them.
                when (work.state) {
                    WorkInfo.State.ENQUEUED,
                    WorkInfo.State.RUNNING,
                    -> Running(
                        title = work.progress.getString("title").orEmpty(),
                        subtitle = work.progress.getString("subtitle").orEmpty()
                    )
                    WorkInfo.State.SUCCEEDED -> Succeeded
                    else -> null
                }
            }
            .filterNotNull()
            .distinctUntilChanged()
    }

    object Succeeded

    /**
     * Missing progress keys become empty strings, and data-class equality lets
     * distinctUntilChanged skip repeated identical progress.
     */
    data class Running(
        val title: String,
        val subtitle: String,
    )

}
