/*
 * Looks up a checkout by order id and answers with either the credentials it yields or an error
 * message.
 */
package domain

import kotlinx.coroutines.flow.Flow
import model.Credentials

/** The payment server's answer about a finished checkout. */
interface SubscriptionRepository {

    sealed class PaymentStatus {
        data class Success(val credentials: Credentials) : PaymentStatus()
        data class Error(val message: String) : PaymentStatus()
    }

    fun getPaymentStatus(orderId: String): Flow<PaymentStatus>
}
