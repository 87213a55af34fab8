/*
 * Matches Koin's definition shape (Scope, ParametersHolder), so it can be passed where a factory
 * or single lambda is expected.
 */
package app.evralin.feature

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import evralin.ShouldShowEvraLinDialogUseCase

/**
 * This builds ShouldShowEvraLinDialogUseCase from two scope lookups and ignores call-site
 * parameters.
 */
class ShouldShowEvraLinDialogUseCaseDefinition : (Scope, ParametersHolder) -> ShouldShowEvraLinDialogUseCase {
    /**
     * Both dependencies must be bound where this scope can reach them, or get throws on first use.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShouldShowEvraLinDialogUseCase =
        ShouldShowEvraLinDialogUseCase(scope.get(), scope.get())
}
