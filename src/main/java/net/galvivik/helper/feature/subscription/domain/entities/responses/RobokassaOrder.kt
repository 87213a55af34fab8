/*
 * Decoded form of an order response whose success flag is required and whose subscription and
 * error are optional.
 */
package net.galvivik.helper.feature.subscription.domain.entities.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without success, while an absent subscription or error is read as null.
 */
@Serializable
data class RobokassaOrder(
    @SerialName("success")
    val success: Boolean,
    @SerialName("subscription")
    val subscription: Subscription? = null,
    @SerialName("error")
    val error: Error? = null
) {

    /**
     * Absent fields decode as false or as empty strings.
     */
    @Serializable
    data class Subscription(
        @SerialName("active")
        val isActive: Boolean = false,
        @SerialName("email")
        val email: String = "",
        @SerialName("id")
        val id: String = ""
    )

    @Serializable
    data class Error(
        @SerialName("message")
        val message: String = ""
    )
}
