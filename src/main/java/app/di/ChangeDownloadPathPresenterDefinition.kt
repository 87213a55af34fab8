package app.di

import org.koin.core.scope.Scope
import net.galvivik.helper.browser.settings.download_path.ChangeDownloadPathPresenter
import org.koin.core.parameter.ParametersHolder

/**
 * Lambda arity 2 matches invoke's two inputs: the resolving scope and the unused parameters.
 */
class ChangeDownloadPathPresenterDefinition : (Scope, ParametersHolder) -> ChangeDownloadPathPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): ChangeDownloadPathPresenter = ChangeDownloadPathPresenter(
        scope.get(), scope.get(), scope.get()
    )
}
