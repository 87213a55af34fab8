/*
 * Builds RemindDeleteOldFilesWorker for Koin's worker definition. It takes WorkManager's
 * WorkerParameters from injection parameter 0 and the Context from the Koin scope, and the
 * companion holds the one instance used for registration.
 */
package app.remind

import android.content.Context
import androidx.work.WorkerParameters
import net.galvivik.helper.lib.remind.RemindDeleteOldFilesWorker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RemindDeleteOldFilesWorkerFactory : (Scope, ParametersHolder) -> RemindDeleteOldFilesWorker {


    override fun invoke(scope: Scope, params: ParametersHolder): RemindDeleteOldFilesWorker {
        val parameters = params.elementAt<WorkerParameters>(0, WorkerParameters::class)
        return RemindDeleteOldFilesWorker(scope.get<Context>(), parameters)
    }

    internal companion object {
        val instance= RemindDeleteOldFilesWorkerFactory()
    }
}
