/*
 * Supplies WorkManager's process-wide instance for the Context resolved from the Koin scope; the
 * parameters are ignored.
 */
package app.convert.di

import android.content.Context
import androidx.work.WorkManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WorkManagerDefinition : (Scope, ParametersHolder) -> WorkManager {
    override fun invoke(scope: Scope, params: ParametersHolder): WorkManager = WorkManager.getInstance(scope.get<Context>())
}
