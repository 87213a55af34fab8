package app.di

import kg.Unit
import kotlin.jvm.internal.Lambda
import wp.DependencyModule
import xe.BinaryMessenger
import xg.Function1

/**
 * Module body taking one argument, hence arity 1; binaryMessenger is captured for the one module
 * built from it.
 */
class PluginsModule(val binaryMessenger: BinaryMessenger) : Lambda<Unit>(1), Function1<DependencyModule, Unit> {
    override fun invoke(dependencyModule: DependencyModule): Unit {
        dependencyModule.includes(
            en.binderModule, fn.adsModule, rn.StatusModule, mo.StatusModule,
            zh.StatusModule, tn.StatusModule, vn.StatusModule, wl.StatusModule,
            app.di.modules.StatusModule, jn.statusModule(binaryMessenger),
            app.convert.di.StatusModule, zn.StatusModule, provider.StatusModule, jo.StatusModule,
            fo.StatusModule, app.remind.StatusModule
        )
        return Unit
    }
}
