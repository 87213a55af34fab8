/*
 * For each tooltip key, builds a flow that is true whenever the stored shown-key string contains
 * that key. It reads through ShowedKeysTextReader and checks with AnotherTooltipShownFlow.
 */
package tooltips

import app.main.ParamFlowFactory
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import storage.mapPreferences
import kotlinx.coroutines.flow.Flow

class SubscribeOnShowingAnotherTooltipUseCase(
  private val dataStore: DataStore<Preferences>):
  ParamFlowFactory<String, Boolean>()
{
  override fun producer(): (String) -> Flow<Boolean>
    = { tooltipKey ->
    val flow = dataStore.mapPreferences(ShowedKeysTextReader)
    AnotherTooltipShownFlow(flow, tooltipKey)
  }
}
