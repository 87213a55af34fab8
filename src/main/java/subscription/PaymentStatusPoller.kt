/*
 * Emits one order response for the given order id after a fixed delay.
 */
package subscription

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import net.galvivik.helper.feature.subscription.domain.entities.responses.RobokassaOrder

internal class PaymentStatusPoller(
    private val repository: SubscriptionRepositoryImpl,
    private val orderId: String
) {

    suspend operator fun invoke(collector: FlowCollector<RobokassaOrder>) {
        // Wait before asking for the order status
        delay(35000L)
        // Called once per invocation; there is no loop or retry here.
        val order = repository.api.createRobokassaOrder(orderId)
        collector.emit(order)
    }
}
