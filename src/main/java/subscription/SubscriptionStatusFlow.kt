/*
 * Converts each order response from the upstream flow into a Boolean subscription flag through a
 * private collector, emitting one value per upstream value.
 */
package subscription

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.galvivik.helper.feature.subscription.domain.entities.responses.RobokassaOrder

internal class SubscriptionStatusFlow(
    private val upstream: Flow<RobokassaOrder>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SubscriptionStatusCollector(collector))
    }

    private class SubscriptionStatusCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<RobokassaOrder> {
        override suspend fun emit(value: RobokassaOrder) {
            val subscription = value.subscription
            // True only when the request succeeded, a subscription is present and it is active; if
            // any of these is missing, the result is false.
            val subscribed = if (value.success && subscription != null) {
                subscription.isActive
            } else {
                false
            }
            downstream.emit(subscribed)
        }
    }
}
