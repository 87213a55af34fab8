package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import subscription.StringProvider
import subscription.SubscriptionStatus

/** Whether the app shows ads: while the subscription is not active. */
class AdsStatusRepository(private val status: StringProvider) {

    val isAvailable: Flow<Boolean> = status.observeStatus().map { it != SubscriptionStatus.ACTIVE }
}
