/*
 * Koin definition for LayoutTypeKey. Its dependency is resolved by the declared type of the
 * constructor parameter.
 */
package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import vm.LayoutTypeKey
import xg.BinaryFunction
import xp.ParametersHolder

/**
 * If that type is unbound, the first request throws.
 */
class LayoutTypeKeyDefinition : Lambda<LayoutTypeKey>(2), BinaryFunction<Scope, ParametersHolder, LayoutTypeKey> {
    /**
     * Produces a LayoutTypeKey from one scoped dependency; params are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LayoutTypeKey = LayoutTypeKey(scope.get())
}
