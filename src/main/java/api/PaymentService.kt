package api

import fq.c_2
import fq.e_2
import fq.f_2
import fq.o_2
import fq.s_2
import fq.t_2
import net.galvivik.helper.feature.subscription.domain.entities.responses.BluesnapOrder
import net.galvivik.helper.feature.subscription.domain.entities.responses.RobokassaOrder

interface PaymentService {
    @o_2("https://payments.example/api/payment/bluesnap-apk/order")
    @e_2
    suspend fun createBluesnapOrder(
        @c_2("invoiceId") invoiceId: String,
        @c_2("email") email: String,
        @c_2("billing") billing: String
    ): BluesnapOrder

    @f_2("https://checkout.payments.example/api/v1/subscription/{id}")
    suspend fun getSubscriptionOrder(
        @s_2("id") id: String,
        @t_2("email") email: String
    ): RobokassaOrder

    @f_2("https://checkout.payments.example/api/v1/order")
    suspend fun createRobokassaOrder(
        @t_2(value = "checkoutUrl", encoded = true) checkoutUrl: String
    ): RobokassaOrder
}
