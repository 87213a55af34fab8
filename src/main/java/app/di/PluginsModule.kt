package app.di

import io.flutter.plugin.common.BinaryMessenger
import org.koin.core.module.Module

/**
 * Module body taking one argument; binaryMessenger is captured for the one module built from it.
 */
class PluginsModule(val binaryMessenger: BinaryMessenger) : (Module) -> Unit {
    override fun invoke(dependencyModule: Module) {
        dependencyModule.includes(
            app.di.binding.BinderModule.binderModule, app.ads.adsModule,
            zh.analyticsModule,
            app.di.modules.downloadModule, jn.contentBridgeModule(binaryMessenger),
            app.convert.di.ConvertModule.module,
            provider.ProviderModule.module,
            app.remind.module,
        )
    }
}
