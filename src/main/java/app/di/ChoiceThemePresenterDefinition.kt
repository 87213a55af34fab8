package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.browser.settings.theme.ChoiceThemePresenter
import xg.BinaryFunction
import xp.ParametersHolder

class ChoiceThemePresenterDefinition : Lambda<ChoiceThemePresenter>(2), BinaryFunction<Scope, ParametersHolder, ChoiceThemePresenter> {
    /**
     * Three arguments resolved from the scope by type; caller-supplied parameters are not used.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ChoiceThemePresenter = ChoiceThemePresenter(
        scope.get(), scope.get(), scope.get()
    )
}
