/*
 * Koin definition for ConvertStatusUseCase that takes its only dependency from the scope and
 * ignores parameters given at the call site.
 */
package app.convert.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If no WorkManager is bound, scope.get throws the first time the use case is requested.
 */
internal class ConvertStatusUseCaseDefinition : (Scope, ParametersHolder) -> ConvertStatusUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): ConvertStatusUseCase {
        // Builds ConvertStatusUseCase around the WorkManager single declared in ConvertModule.
        return ConvertStatusUseCase(
            workManager = scope.get()
        )
    }
}
