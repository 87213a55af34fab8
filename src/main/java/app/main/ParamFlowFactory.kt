package app.main

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * Like FlowFactory, but the producer takes a parameter P. Upstream work runs on the dispatcher, IO
 * by default.
 */
abstract class ParamFlowFactory<P, R>(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    abstract fun producer(): (P) -> Flow<R>

    /**
     * Builds a new flow per call from the given param and leaves the collector's context
     * unchanged.
     */
    fun createFlow(param: P): Flow<R> = producer()(param).flowOn(dispatcher)
}
