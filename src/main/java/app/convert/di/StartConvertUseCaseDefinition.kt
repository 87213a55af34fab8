/*
 * Koin definition that builds a new StartConvertUseCase from the scope's WorkManager and
 * AnalyticsTracker; the parameters are unused.
 */
package app.convert.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StartConvertUseCaseDefinition : (Scope, ParametersHolder) -> StartConvertUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): StartConvertUseCase {
        return StartConvertUseCase(
            workManager = scope.get(),
            analytics = scope.get()
        )
    }
}
