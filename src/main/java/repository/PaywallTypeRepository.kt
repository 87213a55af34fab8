package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import subscription.SubscriptionRepositoryImpl

/** The paywall to show: the HTML stored in Firestore, or "default_paywall" when there is none. */
class PaywallTypeRepository(private val repository: SubscriptionRepositoryImpl) {

    val paywallType: Flow<String> = repository.getHtmlPaywall().map { it.ifEmpty { "default_paywall" } }
}
