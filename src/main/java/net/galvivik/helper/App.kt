package net.galvivik.helper

import analytics.AnalyticsTracker
import android.app.Application
import android.os.Trace
import android.util.Log
import androidx.activity.r_2
import app.di.binding.LayoutBinder
import async.Scopes
import dartexec.Executor
import app.firestore.KoinSetup
import dispatch.DispatcherHolder
import enginecache.EngineCache
import flowext.FlowBuilders
import zalnovel.KoinScopes
import flows.CollectingFlow
import injection.Injector
import io.flutter.embedding.engine.a_2
import java.util.Objects
import koinsetup.AlreadyStartedException
import koinsetup.AppContainer
import scopes.ScopeContexts
import settings.ThemeSettings
import startup.StartupService
import storage.Storage
import strings.StringProvider
import theming.ThemeDelegate
import tracing.TraceNames

class App : Application() {
    lateinit var flutterEngine: a_2

    val scope = Scopes.create(ScopeContexts.create())

    override fun onCreate() {
        super.onCreate()
        flutterEngine = a_2(this)
        val executor = flutterEngine.b
        val loader = Injector.instance().loader
        // The loader must be initialized before the entrypoint can read its bundle path.
        if (!loader.initialized) {
            throw AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.")
        }
        val bundlePath = loader.appInfo.bundlePath
        val entrypoint = Executor.Entrypoint(bundlePath)
        // A second run only logs a warning and never re-executes the entrypoint.
        if (executor.running) {
            Log.w("DartExecutor", "Attempted to run a DartExecutor that is already running.")
        } else {
            Trace.beginSection(TraceNames.section("DartExecutor#executeDartEntrypoint"))
            try {
                Objects.toString(entrypoint)
                executor.jni.runBundleAndSnapshotFromLibrary(bundlePath, "main", null, executor.assets, null)
                // This is set only after the native call returns, so a throw leaves it unset; the
                // trace section still closes in finally.
                executor.running = true
            } finally {
                Trace.endSection()
            }
        }

        if (EngineCache.instance == null) {
            EngineCache.instance = EngineCache()
        }
        // The engine is stored under a fixed id so other code can fetch it from the cache.
        EngineCache.instance.engines.put("fullScreenEngineId", flutterEngine)

        val setup = KoinSetup(this)
        // Holding r_2.a makes the check and the assignment of r_2.b_5 one step, so a second start
        // throws AlreadyStartedException.
        synchronized(r_2.a) {
            val container = AppContainer()
            if (r_2.b_5 != null) {
                throw AlreadyStartedException()
            }
            r_2.b_5 = container.koin
            setup.invoke(container)
            container.koin.initialize()
        }

        // These Koin lookups run after the container above is set up.
        val analytics = KoinScopes.getKoinScope(this).get(null, AnalyticsTracker::class, null) as AnalyticsTracker
        for (provider in analytics.providers) {
            provider.initialize()
        }
        analytics.logEvent("app_session_start", emptyMap())
        val storage = KoinScopes.getKoinScope(this).get(null, Storage::class, null) as Storage
        storage.update(storage.current(), "")
        (KoinScopes.getKoinScope(this).get(null, StartupService::class, null) as StartupService).start()
        (KoinScopes.getKoinScope(this).get(null, LayoutBinder::class, null) as LayoutBinder).bind(this)
        val themeModes = (KoinScopes.getKoinScope(this).get(null, ThemeSettings::class, null) as ThemeSettings).themeModes()
        // Maps the stored theme mode to a night mode and applies it to every live delegate
        val nightModeFlow = CollectingFlow({ mode: Int ->
            val nightMode = when (mode) {
                // Stored 1 gives 2, stored 2 gives -1, and any other value gives 1.
                1 -> 2
                2 -> -1
                else -> 1
            }
            // Only -1 to 3 are accepted; the mapping above yields only -1, 1 or 2.
            if (nightMode != -1 && nightMode != 0 && nightMode != 1 && nightMode != 2 && nightMode != 3) {
                Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode")
            } else if (ThemeDelegate.nightMode != nightMode) {
                ThemeDelegate.nightMode = nightMode
                // The delegate list is walked under the lock, and cleared references are skipped.
                synchronized(ThemeDelegate.lock) {
                    for (reference in ThemeDelegate.delegates) {
                        val delegate = reference.get()
                        if (delegate != null) {
                            delegate.applyNightMode()
                        }
                    }
                }
            }
        }, themeModes)
        // The flow is collected on DispatcherHolder.dispatcher within scope, which is never
        // cancelled here.
        FlowBuilders.launchIn(FlowBuilders.flowOn(nightModeFlow, DispatcherHolder.dispatcher), scope)

        FlowBuilders.launchIn(
            (KoinScopes.getKoinScope(this).get(null, StringProvider::class, null) as StringProvider).updates(),
            scope
        )
    }
}
