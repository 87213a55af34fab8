/*
 * Function object that wraps a given flow in an EventFilterFlow.
 */
package app.home.listeners

import kotlinx.coroutines.flow.Flow

object EventFilterFlowFactory : Function1<Flow<Any>, Any> {

    override fun invoke(p1: Flow<Any>): Any {
        return EventFilterFlow(p1)
    }
}
