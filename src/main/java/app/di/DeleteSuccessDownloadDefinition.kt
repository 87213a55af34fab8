/*
 * Koin definition for DeleteSuccessDownloadUseCase. Its dependency is resolved by the type of the
 * constructor parameter.
 */
package app.di

import aq.Scope
import downloads.DeleteSuccessDownloadUseCase
import kotlin.jvm.internal.Lambda
import xg.BinaryFunction
import xp.ParametersHolder

/**
 * If that type has no binding, resolution fails the first time the use case is requested.
 */
class DeleteSuccessDownloadDefinition : Lambda<DeleteSuccessDownloadUseCase>(2), BinaryFunction<Scope, ParametersHolder, DeleteSuccessDownloadUseCase> {
    /**
     * Yields DeleteSuccessDownloadUseCase from one scoped dependency; params are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DeleteSuccessDownloadUseCase = DeleteSuccessDownloadUseCase(
        scope.get()
    )
}
