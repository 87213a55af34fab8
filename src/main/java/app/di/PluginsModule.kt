package app.di

import io.flutter.plugin.common.BinaryMessenger
import org.koin.core.module.Module

/**
 * Module body taking one argument; binaryMessenger is captured for the one module built from it.
 * An entry stays commented out until its part is in the build.
 */
class PluginsModule(val binaryMessenger: BinaryMessenger) : (Module) -> Unit {
    override fun invoke(dependencyModule: Module) {
        dependencyModule.includes(
            app.di.binding.BinderModule.binderModule, app.ads.adsModule, // rn.StatusModule, mo.StatusModule,
            zh.StatusModule, // tn.StatusModule, vn.StatusModule, wl.StatusModule,
            app.di.modules.downloadModule, jn.statusModule(binaryMessenger),
            app.convert.di.ConvertModule.module, // zn.StatusModule,
            provider.ProviderModule.module, // jo.StatusModule,
            // fo.StatusModule,
            app.remind.module,
        )
    }
}
