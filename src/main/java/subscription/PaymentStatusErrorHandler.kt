/*
 * Turns a failed payment-status request into a PaymentStatus.Error and emits it to the collector.
 */
package subscription

import domain.SubscriptionRepository.PaymentStatus
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

internal class PaymentStatusErrorHandler {

    suspend fun handle(collector: FlowCollector<PaymentStatus>, error: Throwable) {
        // For an HTTP error the raw error body text is used, otherwise the exception message;
        // "Service error" is used when either is missing.
        val message = if (error is HttpException) {
            error.response()?.errorBody()?.string() ?: "Service error"
        } else {
            error.message ?: "Service error"
        }
        collector.emit(PaymentStatus.Error(message))
    }
}
