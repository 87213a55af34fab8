/*
 * Koin definition for SubscribeFileItemsWithDownloadsUseCase. Each of its five constructor
 * arguments is fetched from the scope by its type.
 */
package app.di

import app.files.usecases.SubscribeFileItemsWithDownloadsUseCase
import aq.Scope
import kotlin.jvm.internal.Lambda
import xg.BinaryFunction
import xp.ParametersHolder

/**
 * Each scope.get infers its type from the parameter in that position, so a new constructor
 * parameter needs another scope.get here.
 */
class SubscribeFileItemsWithDownloadsDefinition : Lambda<SubscribeFileItemsWithDownloadsUseCase>(2), BinaryFunction<Scope, ParametersHolder, SubscribeFileItemsWithDownloadsUseCase> {
    /**
     * Builds SubscribeFileItemsWithDownloadsUseCase from five lookups; an unregistered argument
     * type makes creation fail.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SubscribeFileItemsWithDownloadsUseCase = SubscribeFileItemsWithDownloadsUseCase(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}
