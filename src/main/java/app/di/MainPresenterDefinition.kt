package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.main.MainPresenter
import xg.BinaryFunction
import xp.ParametersHolder

/**
 * Lambda arity 2 matches invoke's two inputs: the resolving scope and the parameters, which this
 * definition never reads.
 */
class MainPresenterDefinition : Lambda<MainPresenter>(2), BinaryFunction<Scope, ParametersHolder, MainPresenter> {
    /**
     * Eighteen lookups, each typed by its constructor position, so every argument type must be
     * registered in the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MainPresenter = MainPresenter(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get()
    )
}
