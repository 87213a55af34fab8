/*
 * Saves and reads the layout type. The factory's producer maps a chosen layout type to a flow that
 * writes it through LayoutTypeConfigurer. observe reads the same stored value back through
 * LayoutTypeFlow.
 */
package app.files.subscribe

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.main.ParamFlowFactory
import kotlinx.coroutines.flow.Flow
import layout.LayoutType
import kotlinx.coroutines.flow.map
import storage.mapPreferences
import storage.updatePreferences

class LayoutTypeMapper(
    private val preferences: DataStore<Preferences>
) : ParamFlowFactory<LayoutType, Unit>() {

    // Stores the chosen layout type in the preferences.
    private val mapper: (LayoutType) -> Flow<Unit> = { layoutType ->
        preferences.updatePreferences(LayoutTypeConfigurer(layoutType)).map { }
    }

    /**
     * The flows this returns emit Unit in place of whatever updatePreferences emits.
     */
    override fun producer(): (LayoutType) -> Flow<Unit> = mapper

    /** The saved layout type (linear until one is chosen). */
    fun observe(): Flow<LayoutType> = LayoutTypeFlow(preferences.mapPreferences(IntPreferenceReader))

    companion object {
        // LayoutTypeConfigurer writes LayoutType.value under this key, and observe reads the
        // stored int back.
        val layoutTypeKey = intPreferencesKey("layout_type")
    }

}
