/*
 * Builds a ChoiceThemePresenter for dependency injection, resolving its three constructor
 * arguments from the scope by type.
 */
package app.di

import org.koin.core.scope.Scope
import net.galvivik.helper.browser.settings.theme.ChoiceThemePresenter
import org.koin.core.parameter.ParametersHolder

class ChoiceThemePresenterDefinition : (Scope, ParametersHolder) -> ChoiceThemePresenter {
    /**
     * The passed parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ChoiceThemePresenter = ChoiceThemePresenter(
        scope.get(), scope.get(), scope.get()
    )
}
