/*
 * Builds a DownloadsMenuPresenter from two scope lookups, each typed by its constructor position.
 */
package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.files.downloads.menu.DownloadsMenuPresenter
import xg.BinaryFunction
import xp.ParametersHolder

class DownloadsMenuPresenterDefinition : Lambda<DownloadsMenuPresenter>(2), BinaryFunction<Scope, ParametersHolder, DownloadsMenuPresenter> {
    /**
     * The caller's parameters are not read, so all inputs come from the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DownloadsMenuPresenter = DownloadsMenuPresenter(
        scope.get(), scope.get()
    )
}
