/*
 * Koin definition for LayoutRepository. Its one dependency is resolved by the type of its
 * constructor parameter.
 */
package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import vm.LayoutRepository
import xg.BinaryFunction
import xp.ParametersHolder

/**
 * With no binding for that type, creation throws on first request.
 */
class LayoutRepositoryDefinition : Lambda<LayoutRepository>(2), BinaryFunction<Scope, ParametersHolder, LayoutRepository> {
    /**
     * Produces a LayoutRepository from one scoped dependency; params are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LayoutRepository = LayoutRepository(scope.get())
}
