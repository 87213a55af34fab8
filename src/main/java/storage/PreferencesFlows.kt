/*
 * Flow helpers over a preferences DataStore.
 */
package storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Every data emission is mapped, and repeated values are not filtered out.
 */
fun <T> DataStore<Preferences>.mapPreferences(reader: (Preferences) -> T): Flow<T> = data.map { reader(it) }

/**
 * The flow is cold: each collection runs edit once and emits the updated preferences. If the flow
 * is never collected, nothing is written.
 */
fun DataStore<Preferences>.updatePreferences(writer: suspend (MutablePreferences) -> Unit): Flow<Preferences> =
    flow { emit(edit { writer(it) }) }
