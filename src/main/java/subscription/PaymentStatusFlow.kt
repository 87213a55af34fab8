/*
 * Maps each order response from the upstream flow to a PaymentStatus through a private collector,
 * emitting exactly one downstream value per upstream value.
 */
package subscription

import domain.SubscriptionRepository.PaymentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.Credentials
import net.galvivik.helper.feature.subscription.domain.entities.responses.RobokassaOrder

internal class PaymentStatusFlow(
    private val upstream: Flow<RobokassaOrder>
) : Flow<PaymentStatus> {

    override suspend fun collect(collector: FlowCollector<PaymentStatus>) {
        upstream.collect(PaymentStatusCollector(collector))
    }

    private class PaymentStatusCollector(private val downstream: FlowCollector<PaymentStatus>) : FlowCollector<RobokassaOrder> {
        override suspend fun emit(value: RobokassaOrder) {
            val subscription = value.subscription
            // Success needs both the success flag and a non-null subscription, whose id and email
            // become the Credentials; a failed order, or one without a subscription, yields
            // Error("Service error").
            val status = if (value.success && subscription != null) {
                PaymentStatus.Success(Credentials(subscription.id, subscription.email))
            } else {
                PaymentStatus.Error("Service error")
            }
            downstream.emit(status)
        }
    }
}
