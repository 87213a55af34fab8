package tooltips

import app.main.ParamFlowFactory
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import bd.preferenceTextFlow
import kotlinx.coroutines.flow.Flow

class SubscribeOnShowingAnotherTooltipUseCase(
  private val dataStore: DataStore<Preferences>):
  ParamFlowFactory<String, Boolean>()
{
  /**
   * Emits true once tooltipKey appears among the stored shown keys, and builds a new flow per
   * call.
   */
  override val producer: (String) -> Flow<Boolean>
    = { tooltipKey ->
    val flow = dataStore.preferenceTextFlow(ShowedKeysTextReader)
    AnotherTooltipShownFlow(flow, tooltipKey)
  }
}
