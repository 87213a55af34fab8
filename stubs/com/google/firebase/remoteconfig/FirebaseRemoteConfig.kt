// Stand-in for Firebase Remote Config (not served by any registry). There is no config server
// here: fetchAndActivate finds nothing new, so each value is its in-app default (setDefaultsAsync,
// which replaces the previous defaults), or "" when there is none.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    @Volatile private var defaults: Map<String, String> = emptyMap()

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        defaults = values.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
