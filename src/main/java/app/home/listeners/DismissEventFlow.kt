/*
 * Wraps an upstream flow so that collectors receive only DismissEvent values. Each collect call
 * subscribes to upstream through a filtering collector, which drops all other values without
 * ending collection.
 */
package app.home.listeners

import dismiss.DismissEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DismissEventFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {

    class DismissEventCollector(
        private val downstream: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            if (value is DismissEvent) {
                downstream.emit(value)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(DismissEventCollector(collector))
    }
}
