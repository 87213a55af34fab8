package tooltips

import app.main.ParamFlowFactory
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import bd.editPreferences
import bd.preferenceFlow
import eh.h
import kotlinx.coroutines.flow.Flow

class SetShowedTooltipUseCase(
  private val dataStore: DataStore<Preferences>): ParamFlowFactory<String, Unit>()
{
  /**
   * Each call builds a new flow for the given tooltip key.
   */
  override val producer: (tooltipKey: String) -> Flow<Unit>
    = { tooltipKey ->
    val keysFlow = dataStore.preferenceFlow(ShowedKeysStringReader)
    val tooltipsFlow = TooltipKeysFlow(keysFlow)
    h(
      { currentKeys ->
        val keys = currentKeys.toMutableSet().apply { add(tooltipKey) }
        // Rewrites the whole stored value, and adding a key that is already present leaves the set
        // unchanged.
        dataStore.editPreferences(StoreKeysEditor(keys))
      },
      tooltipsFlow)
  }
}
