package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.browser.settings.SettingsPresenter
import xg.BinaryFunction
import xp.ParametersHolder

class SettingsPresenterDefinition : Lambda<SettingsPresenter>(2), BinaryFunction<Scope, ParametersHolder, SettingsPresenter> {
    /**
     * Each lookup is typed by its constructor slot, so reordering those parameters needs no change
     * here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsPresenter = SettingsPresenter(
        scope.get(), scope.get(), scope.get()
    )
}
