/*
 * For each tooltip key, builds a flow telling whether that tooltip still needs showing. It hands
 * ShowedKeysReader to mapPreferences and feeds the resulting string flow into
 * IsNeedShowTooltipFlow.
 */
package tooltips

import app.main.ParamFlowFactory
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import storage.mapPreferences
import kotlinx.coroutines.flow.Flow

class IsNeedShowTooltipUseCase(
  private val dataStore: DataStore<Preferences>): ParamFlowFactory<String, Boolean>()
{
  override fun producer(): (String) -> Flow<Boolean>
    = { tooltipKey ->
    val flow = dataStore.mapPreferences(ShowedKeysReader)
    IsNeedShowTooltipFlow(flow, tooltipKey)
  }
  
  /**
   * The three key readers and StoreKeysEditor all use this key.
   */
  companion object
  {
    // Comma-separated keys of the tooltips that have already been shown
    val showedKey = stringPreferencesKey("key_tooltips_have_been_showed")
  }
}
