/*
 * Marks a tooltip as shown: the stored key string is split into a set, the new key is added, and
 * the set is written back through StoreKeysEditor, with each write result mapped to Unit.
 */
package tooltips

import app.main.ParamFlowFactory
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import storage.mapPreferences
import storage.updatePreferences
import kotlinx.coroutines.flow.Flow

class SetShowedTooltipUseCase(
  private val dataStore: DataStore<Preferences>): ParamFlowFactory<String, Unit>()
{
  override fun producer(): (tooltipKey: String) -> Flow<Unit>
    = { tooltipKey ->
    val keysFlow = dataStore.mapPreferences(ShowedKeysStringReader)
    val tooltipsFlow = TooltipKeysFlow(keysFlow)
    tooltipsFlow.flatMapConcat { currentKeys ->
        val keys = currentKeys.toMutableSet().apply { add(tooltipKey) }
        // Adding a key that is already present leaves the set unchanged, so {"a"} plus "a" is
        // stored again as "a".
        dataStore.updatePreferences(StoreKeysEditor(keys)).map { }
      }
  }
}
