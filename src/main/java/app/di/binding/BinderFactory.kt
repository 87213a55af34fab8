/*
 * Koin definition that ignores its scope and parameters and returns a new DefaultLayoutBinder on
 * every call; ModuleSetup registers the shared instance.
 */
package app.di.binding

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for creating LayoutBinder instances
 */
class BinderFactory : (Scope, ParametersHolder) -> LayoutBinder {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): LayoutBinder {
        return DefaultLayoutBinder()
    }

    companion object {
        val instance = BinderFactory()
    }
}
