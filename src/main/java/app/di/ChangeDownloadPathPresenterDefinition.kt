package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.browser.settings.download_path.ChangeDownloadPathPresenter
import xg.BinaryFunction
import xp.ParametersHolder

/**
 * Lambda arity 2 matches invoke's two inputs: the resolving scope and the unused parameters.
 */
class ChangeDownloadPathPresenterDefinition : Lambda<ChangeDownloadPathPresenter>(2), BinaryFunction<Scope, ParametersHolder, ChangeDownloadPathPresenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChangeDownloadPathPresenter = ChangeDownloadPathPresenter(
        scope.get(), scope.get(), scope.get()
    )
}
