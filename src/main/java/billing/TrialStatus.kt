/*
 * Maps each subscription status to whether the trial applies: true only for NONE, updated on every
 * later status change.
 */
package billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import subscription.StringProvider
import subscription.SubscriptionStatus

/** Whether checkout offers the trial plans: only to a user who never had a subscription. */
class TrialStatus(private val status: StringProvider) {
    fun observe(): Flow<Boolean> = status.observeStatus().map { it == SubscriptionStatus.NONE }
}
