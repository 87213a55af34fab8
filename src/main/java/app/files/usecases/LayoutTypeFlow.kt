/*
 * Turns each Int from the source into a LayoutType through LayoutType.toLayoutType, and collects
 * the source again on every collection of this flow.
 */
package app.files.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import layout.LayoutType

class LayoutTypeFlow(private val source: Flow<Int>) : Flow<LayoutType> {
    override suspend fun collect(collector: FlowCollector<LayoutType>) {
        source.collect(LayoutTypeFlowCollector(collector))
    }

    private class LayoutTypeFlowCollector(private val downstream: FlowCollector<LayoutType>) :
        FlowCollector<Int> {
        /**
         * Values pass through one at a time in source order, with no buffering.
         */
        override suspend fun emit(value: Int) {
            downstream.emit(LayoutType.toLayoutType(value))
        }
    }
}
