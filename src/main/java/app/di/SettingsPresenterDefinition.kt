/*
 * Builds a SettingsPresenter for dependency injection by resolving its three constructor arguments
 * from the scope.
 */
package app.di

import org.koin.core.scope.Scope
import net.galvivik.helper.browser.settings.SettingsPresenter
import org.koin.core.parameter.ParametersHolder

class SettingsPresenterDefinition : (Scope, ParametersHolder) -> SettingsPresenter {
    /**
     * Parameters are not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsPresenter = SettingsPresenter(
        scope.get(), scope.get(), scope.get()
    )
}
