/*
 * For each value, collects the flow built from it to completion and discards its items. Only then
 * does it pass the value downstream, so side work finishes first.
 */
package zalnovel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class FlatMapThroughCollector<T>(
    private val transformAction: (T) -> Flow<*>,
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        transformAction(value).collect()
        downstream.emit(value)
    }
}
