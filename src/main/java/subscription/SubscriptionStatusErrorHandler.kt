/*
 * Reports any failure as not subscribed by emitting false; the throwable is ignored.
 */
package subscription

import kotlinx.coroutines.flow.FlowCollector

internal class SubscriptionStatusErrorHandler {
    suspend fun handle(collector: FlowCollector<Boolean>, throwable: Throwable) {
        collector.emit(false)
    }
}
