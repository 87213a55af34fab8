package app.di.binding

import org.koin.core.module.Module

/**
 * Binder Module Configuration
 * Registers a factory that provides LayoutBinder instances
 */
class ModuleSetup : (Module) -> Unit {
    override fun invoke(dependencyModule: Module) {
        addLayoutBinder(dependencyModule)
    }

    private fun addLayoutBinder(dependencyModule: Module) {
        // Registered as a factory, not a single, so each LayoutBinder lookup gets a new instance.
        dependencyModule.factory<LayoutBinder>(definition = BinderFactory.instance)
    }

    companion object {
        val instance = ModuleSetup()
    }
}
