package app.di

import org.koin.core.scope.Scope
import net.galvivik.helper.browser.settings.download_path.ChangeDownloadPathPresenter
import org.koin.core.parameter.ParametersHolder

/**
 * Takes the resolving scope and the parameters, which it doesn't read.
 */
class ChangeDownloadPathPresenterDefinition : (Scope, ParametersHolder) -> ChangeDownloadPathPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): ChangeDownloadPathPresenter = ChangeDownloadPathPresenter(
        scope.get(), scope.get(), scope.get()
    )
}
