/*
 * Builds a ConvertWorker for Koin's worker factory, resolving the context, worker parameters and
 * storage from the scope; the definition parameters are ignored.
 */
package app.convert.di

import net.galvivik.helper.lib.convert.ConvertWorker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConvertWorkerDefinition : (Scope, ParametersHolder) -> ConvertWorker {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ConvertWorker {
        return ConvertWorker(
            context = scope.get(),
            workerParams = scope.get(),
            storage = scope.get()
        )
    }
}
