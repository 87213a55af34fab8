/*
 * Wraps an upstream flow so that collectors see only ClickVideoCollectionEvent values. Each
 * collect runs upstream with a collector that forwards matching values unchanged and drops all
 * others.
 */
package app.home.listeners

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import analytics.events.ClickVideoCollectionEvent

class EventFilterFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {

    class EventFilterCollector(
        private val downstream: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            if (value is ClickVideoCollectionEvent) {
                downstream.emit(value)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(EventFilterCollector(collector))
    }
}
