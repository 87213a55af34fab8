/*
 * Starts conversion of a set of file paths. The paths go into WorkManager input data under
 * "input_paths", and the returned cold flow acts only when collected.
 */
package app.convert.di

import androidx.work.WorkManager
import androidx.work.workDataOf
import analytics.AnalyticsTracker
import app.main.ParamFlowFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class StartConvertUseCase(
    val workManager: WorkManager,
    val analytics: AnalyticsTracker,
) : ParamFlowFactory<Set<String>, Unit>() {

    override fun producer(): (Set<String>) -> Flow<Unit> = { paths ->
        val inputData = workDataOf(
            "input_paths" to paths.toTypedArray()
        )

        flow {
            // Each collection enqueues a fresh job, which replaces any job under the same unique
            // name.
            StartConvertCoroutine(
                useCase = this@StartConvertUseCase,
                inputData = inputData
            ).execute(this)
        }
    }

}
