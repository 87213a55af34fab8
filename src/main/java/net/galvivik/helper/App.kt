/*
 * Sets up the process-wide pieces at application start. It starts a Flutter engine on the default
 * Dart entrypoint and caches it under a fixed id. It then starts Koin, so every get() below must
 * come after startKoin. After that it initializes analytics, rescans downloads, starts startup and
 * layout services, and keeps collecting the theme and string-update flows in an app-lifetime
 * scope.
 */
package net.galvivik.helper

import analytics.AnalyticsTracker
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.di.binding.LayoutBinder
import app.firestore.KoinSetup
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.core.context.startKoin
import settings.ThemeSettings
import startup.StartupService
import storage.Storage
import subscription.StringProvider

class App : Application() {
    lateinit var flutterEngine: FlutterEngine

    /**
     * SupervisorJob keeps a failure in one launched flow from cancelling the other collectors in
     * this scope.
     */
    val scope = CoroutineScope(SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        flutterEngine = FlutterEngine(this)
        flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        // Other code must use this exact key to fetch the engine from FlutterEngineCache.
        FlutterEngineCache.getInstance().put("fullScreenEngineId", flutterEngine)

        // A second start throws KoinAppAlreadyStartedException.
        startKoin(KoinSetup(this))

        val analytics = get<AnalyticsTracker>()
        // Each provider is initialized before the session-start event is logged, so the event
        // reaches providers that are already set up.
        for (provider in analytics.providers) {
            provider.initialize()
        }
        analytics.logEvent("app_session_start", emptyMap())
        val storage = get<Storage>()
        // Rescans the download directory, passing an empty string as the second argument.
        storage.rescanPaths(storage.getDownloadPath(), "")
        get<StartupService>().start()
        get<LayoutBinder>().initialize(this)
        // Maps the stored theme mode to a night mode and applies it to every live delegate
        get<ThemeSettings>().themeModes().onEach { mode: Int ->
            val nightMode = when (mode) {
                // For example, stored mode 1 gives night mode on, 2 follows the system, and 0 or
                // any other value gives night mode off.
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                2 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                else -> AppCompatDelegate.MODE_NIGHT_NO
            }
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
            // The flow is collected on the main dispatcher within scope, which is never
            // cancelled here.
            .flowOn(Dispatchers.Main)
            .launchIn(scope)

        // Collecting updates() is all that happens here; each emitted value is ignored.
        get<StringProvider>().updates().launchIn(scope)
    }
}
