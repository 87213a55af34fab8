/*
 * Shape of an order response decoded with kotlinx.serialization, with the subscription status
 * nested under result.
 */
package net.galvivik.helper.feature.subscription.domain.entities.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only result has no default, so JSON without it fails to decode; a missing status or error
 * becomes false or empty.
 */
@Serializable
data class BluesnapOrder(
    @SerialName("status")
    val status: Boolean = false,
    @SerialName("result")
    val result: Result,
    @SerialName("error")
    val error: String = ""
) {

    @Serializable
    data class Result(
        @SerialName("subscription")
        val subscription: Subscription
    ) {

        @Serializable
        data class Subscription(
            @SerialName("status")
            val status: String = ""
        )
    }
}
