/*
 * Converts each comma-separated upstream string into a set of keys, dropping duplicates, so
 * "a,b,a" becomes {"a","b"}. SetShowedTooltipUseCase uses it to get the current keys.
 */
package tooltips

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TooltipKeysFlow(
  private val upstream: Flow<String>): Flow<Set<String>>
{
  override suspend fun collect(collector: FlowCollector<Set<String>>)
  {
    upstream.collect(TooltipKeysCollector(collector))
  }
  
  private class TooltipKeysCollector(
    private val collector: FlowCollector<Set<String>>):
    FlowCollector<String>
  {
    override suspend fun emit(value: String)
    {
      // An empty string splits into a set holding one empty entry.
      val set = value.split(",").toSet()
      collector.emit(set)
    }
  }
}
