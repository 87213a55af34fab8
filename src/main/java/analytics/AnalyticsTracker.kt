/*
 * Fans events out to a fixed list of providers. track is only an alias for logEvent, and
 * LogProvider writes each event to logcat under the "Analytics" tag.
 */
package analytics

import android.util.Log

/**
 * One tracker for the app: every event goes to each provider, in order.
 */
class AnalyticsTracker(val providers: List<Provider>) {

    /**
     * AnalyticsTracker itself never calls initialize.
     */
    interface Provider {
        fun initialize()
        fun logEvent(name: String, params: Map<String, Any?>)
    }

    fun logEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        // If a provider throws, the loop stops and the providers after it miss that event.
        providers.forEach { it.logEvent(name, params) }
    }

    fun track(name: String, params: Map<String, Any?> = emptyMap()) = logEvent(name, params)

    /**
     * Writes the events to the system log.
     */
    class LogProvider : Provider {
        override fun initialize() = Unit

        override fun logEvent(name: String, params: Map<String, Any?>) {
            // Params are appended only when present, for example "open {tab=2}". An empty map logs
            // the bare name.
            Log.i("Analytics", if (params.isEmpty()) name else "$name $params")
        }
    }
}
