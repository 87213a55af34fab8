/*
 * Does the inverse of the shown check: each comma-separated key string becomes true when the given
 * tooltip key is absent, meaning that tooltip still needs showing.
 */
package tooltips

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsNeedShowTooltipFlow(
  private val upstream: Flow<String>,
  private val tooltipKey: String): Flow<Boolean>
{
  override suspend fun collect(collector: FlowCollector<Boolean>)
  {
    upstream.collect(IsNeedShowTooltipCollector(collector, tooltipKey))
  }
  
  private class IsNeedShowTooltipCollector(
    private val collector: FlowCollector<Boolean>,
    private val tooltipKey: String): FlowCollector<String>
  {
    override suspend fun emit(value: String)
    {
      // Entries are matched whole, so key "a" against "ab,c" gives true.
      val isNeedShow = !value.split(",").toSet().contains(tooltipKey)
      collector.emit(isNeedShow)
    }
  }
}
