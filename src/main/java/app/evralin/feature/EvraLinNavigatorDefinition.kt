/*
 * Koin definition that builds the navigator, taking its use case from the scope and ignoring the
 * parameters.
 */
package app.evralin.feature

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EvraLinNavigatorDefinition : (Scope, ParametersHolder) -> EvraLinNavigator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EvraLinNavigator =
        EvraLinNavigator(scope.get())
}
