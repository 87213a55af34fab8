package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.browser.settings.support.SupportPresenter
import xg.BinaryFunction
import xp.ParametersHolder

class SupportPresenterDefinition : Lambda<SupportPresenter>(2), BinaryFunction<Scope, ParametersHolder, SupportPresenter> {
    /**
     * Four lookups, each typed by its constructor slot; a missing registration fails at creation.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SupportPresenter = SupportPresenter(
        scope.get(), scope.get(), scope.get(), scope.get()
    )
}
