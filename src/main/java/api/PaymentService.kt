/*
 * Retrofit interface for payment calls: a form-encoded POST creates a Bluesnap order, and two GETs
 * return Robokassa orders, either a subscription looked up by id and email or an order built from
 * a checkout URL.
 */
package api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import net.galvivik.helper.feature.subscription.domain.entities.responses.BluesnapOrder
import net.galvivik.helper.feature.subscription.domain.entities.responses.RobokassaOrder

interface PaymentService {
    /**
     * A full URL here overrides any Retrofit base URL, so each endpoint targets its own host.
     */
    @POST("https://payments.example/api/payment/bluesnap-apk/order")
    @FormUrlEncoded
    suspend fun createBluesnapOrder(
        @Field("invoiceId") invoiceId: String,
        @Field("email") email: String,
        @Field("billing") billing: String
    ): BluesnapOrder

    @GET("https://checkout.payments.example/api/v1/subscription/{id}")
    suspend fun getSubscriptionOrder(
        @Path("id") id: String,
        @Query("email") email: String
    ): RobokassaOrder

    /**
     * With encoded set to true, the checkoutUrl value is sent without further URL-encoding, so
     * callers must pass an already-encoded string.
     */
    @GET("https://checkout.payments.example/api/v1/order")
    suspend fun createRobokassaOrder(
        @Query(value = "checkoutUrl", encoded = true) checkoutUrl: String
    ): RobokassaOrder
}
