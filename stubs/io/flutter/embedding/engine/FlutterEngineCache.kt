// Stand-in for Flutter's engine cache: engines kept by id.
package io.flutter.embedding.engine

class FlutterEngineCache private constructor() {
    private val cachedEngines = HashMap<String, FlutterEngine>()

    fun put(engineId: String, engine: FlutterEngine?) {
        if (engine == null) cachedEngines.remove(engineId) else cachedEngines[engineId] = engine
    }

    fun get(engineId: String): FlutterEngine? = cachedEngines[engineId]

    companion object {
        private val instance = FlutterEngineCache()

        @JvmStatic
        fun getInstance(): FlutterEngineCache = instance
    }
}
