/*
 * Wraps an Int flow and converts each value with LayoutType.fromInt as it passes downstream.
 */
package app.files.subscribe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import layout.LayoutType

internal class LayoutTypeFlow(private val upstream: Flow<Int>) : Flow<LayoutType> {
    override suspend fun collect(collector: FlowCollector<LayoutType>) {
        // Each collection of this flow starts a fresh collection of the upstream flow.
        upstream.collect(collector = LayoutTypeCollector(collector))
    }

    private class LayoutTypeCollector(
        private val downstream: FlowCollector<LayoutType>
    ) : FlowCollector<Int>{
        override suspend fun emit(value: Int) {
            downstream.emit(value = LayoutType.fromInt(value))
        }
    }
}
