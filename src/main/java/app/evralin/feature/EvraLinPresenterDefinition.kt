/*
 * Koin definition building the presenter: each of its six arguments is resolved from the scope by
 * the constructor's type at that position, and the parameters go unused.
 */
package app.evralin.feature

import net.galvivik.helper.feature.evralin.EvraLinPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EvraLinPresenterDefinition : (Scope, ParametersHolder) -> EvraLinPresenter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EvraLinPresenter =
        EvraLinPresenter(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
