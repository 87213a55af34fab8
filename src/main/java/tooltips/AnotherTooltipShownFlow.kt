/*
 * Turns each upstream string of comma-separated shown tooltip keys into one boolean that is true
 * when the given key is among them, passing it through a private collector.
 */
package tooltips

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AnotherTooltipShownFlow(
  private val upstream: Flow<String>,
  private val tooltipKey: String): Flow<Boolean>
{
  override suspend fun collect(collector: FlowCollector<Boolean>)
  {
    upstream.collect(AnotherTooltipShownCollector(collector, tooltipKey))
  }
  
  private class AnotherTooltipShownCollector(
    private val collector: FlowCollector<Boolean>,
    private val tooltipKey: String): FlowCollector<String>
  {
    override suspend fun emit(value: String)
    {
      // Entries are matched whole, so key "a" against "ab,c" gives false.
      val isShown = value.split(",").toSet().contains(tooltipKey)
      collector.emit(isShown)
    }
  }
}
