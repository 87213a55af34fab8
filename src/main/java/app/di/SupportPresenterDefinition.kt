/*
 * Builds a SupportPresenter for dependency injection by resolving its four constructor arguments
 * from the scope.
 */
package app.di

import org.koin.core.scope.Scope
import net.galvivik.helper.browser.settings.support.SupportPresenter
import org.koin.core.parameter.ParametersHolder

class SupportPresenterDefinition : (Scope, ParametersHolder) -> SupportPresenter {
    /**
     * The passed parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SupportPresenter = SupportPresenter(
        scope.get(), scope.get(), scope.get(), scope.get()
    )
}
