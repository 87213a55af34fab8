/*
 * Wraps a String flow and turns each value into the SortType constant of that name as it passes
 * downstream.
 */
package app.files.subscribe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sort.ui.SortType

internal class SortTypeFlow(private val upstream: Flow<String>) : Flow<SortType>{
    override suspend fun collect(collector: FlowCollector<SortType>) {
        upstream.collect(collector = SortTypeCollector(collector))
    }

    private class SortTypeCollector(
        private val downstream: FlowCollector<SortType>
    ) : FlowCollector<String>{
        override suspend fun emit(value: String) {
            // enumValueOf throws IllegalArgumentException for a name that matches no SortType
            // constant, which fails the collection.
            downstream.emit(value = enumValueOf(name = value))
        }
    }
}
