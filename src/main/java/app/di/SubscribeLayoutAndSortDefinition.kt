/*
 * Koin definition for SubscribeLayoutAndSortUseCase. Both constructor arguments come from the
 * scope.
 */
package app.di

import app.files.usecases.SubscribeLayoutAndSortUseCase
import aq.Scope
import kotlin.jvm.internal.Lambda
import xg.BinaryFunction
import xp.ParametersHolder

/**
 * Each scope.get takes its type from the matching parameter, so reordering the constructor still
 * resolves correctly.
 */
class SubscribeLayoutAndSortDefinition : Lambda<SubscribeLayoutAndSortUseCase>(2), BinaryFunction<Scope, ParametersHolder, SubscribeLayoutAndSortUseCase> {
    /**
     * Yields SubscribeLayoutAndSortUseCase from two dependencies resolved by parameter type;
     * params ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SubscribeLayoutAndSortUseCase = SubscribeLayoutAndSortUseCase(scope.get(), scope.get())
}
