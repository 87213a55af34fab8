/*
 * Configures the Koin application for the app. It gives Koin the Android context, installs Koin's
 * WorkManager worker factory, loads environment properties and registers the screen, service and
 * util modules plus one plugin module. The plugin module is built from the Flutter engine's binary
 * messenger during setup, so that engine must already exist when invoke runs.
 */
package app.firestore

import app.di.PluginsModule
import app.di.ScreensModule
import app.di.ServicesModule
import app.di.UtilsModule
import net.galvivik.helper.App
import org.koin.android.ext.koin.androidContext
import org.koin.environmentProperties
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * The app's Koin start: the context, WorkManager's worker factory and the module aggregates.
 */
class KoinSetup(private val app: App) : (KoinApplication) -> Unit {
    override fun invoke(koin: KoinApplication) {
        koin.androidContext(app)
        koin.workManagerFactory()
        // Settings given to the host as system properties (api_base_url), else the defaults.
        koin.environmentProperties()
        koin.modules(
            ScreensModule,
            ServicesModule,
            UtilsModule,
            module(moduleDeclaration = PluginsModule(app.flutterEngine.dartExecutor.binaryMessenger)),
        )
    }
}
