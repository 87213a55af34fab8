/*
 * Maps every string from the source flow to the SortType constant of the same name, and
 * re-collects the source on each collection.
 */
package app.files.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sort.ui.SortType

class SortTypeFlow(private val source: Flow<String>) : Flow<SortType> {
    override suspend fun collect(collector: FlowCollector<SortType>) {
        source.collect(SortTypeFlowCollector(collector))
    }

    private class SortTypeFlowCollector(private val downstream: FlowCollector<SortType>) :
        FlowCollector<String> {
        override suspend fun emit(value: String) {
            // A string that names no constant makes valueOf throw IllegalArgumentException, which
            // ends the flow.
            downstream.emit(SortType.valueOf(value))
        }
    }
}
