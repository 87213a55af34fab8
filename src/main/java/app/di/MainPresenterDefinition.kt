package app.di

import android.app.Activity
import net.galvivik.helper.main.MainPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes the resolving scope and the parameters: the main activity, whose start intent the
 * presenter handles.
 */
class MainPresenterDefinition : (Scope, ParametersHolder) -> MainPresenter {
    /**
     * Each lookup is typed by its constructor position, so every argument type must be
     * registered in the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MainPresenter = MainPresenter(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(),
    ).apply { intent = params.getOrNull<Activity>()?.intent }
}
