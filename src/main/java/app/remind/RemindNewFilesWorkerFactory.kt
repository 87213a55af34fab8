/*
 * Builds RemindNewFilesWorker for Koin's worker definition. WorkerParameters come from injection
 * parameter 0 and the Context from the Koin scope, and the companion holds the one instance used
 * for registration.
 */
package app.remind

import android.content.Context
import androidx.work.WorkerParameters
import net.galvivik.helper.lib.remind.RemindNewFilesWorker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RemindNewFilesWorkerFactory : (Scope, ParametersHolder) -> RemindNewFilesWorker {


    override fun invoke(scope: Scope, params: ParametersHolder): RemindNewFilesWorker {
        val parameters = params.elementAt<WorkerParameters>(0, WorkerParameters::class)
        return RemindNewFilesWorker(scope.get<Context>(), parameters)
    }

    internal companion object {
        val instance= RemindNewFilesWorkerFactory()
    }
}
