/*
 * Base for flows whose upstream work runs on a chosen dispatcher, IO by default.
 */
package app.main

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

abstract class FlowFactory<R>(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    abstract fun producer(): () -> Flow<R>

    /**
     * Calls producer each time, so every call builds a new flow. flowOn moves only the upstream
     * onto the dispatcher, and the collector keeps its own context.
     */
    fun createFlow(): Flow<R> = producer().invoke().flowOn(dispatcher)
}
