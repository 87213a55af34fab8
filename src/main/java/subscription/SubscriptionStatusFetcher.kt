/*
 * Requests the subscription order for the stored invoice id and email from the repository's API
 * and emits that single response to the collector.
 */
package subscription

import kotlinx.coroutines.flow.FlowCollector
import model.Credentials
import net.galvivik.helper.feature.subscription.domain.entities.responses.RobokassaOrder

internal class SubscriptionStatusFetcher(
    private val repository: SubscriptionRepositoryImpl,
    private val credentials: Credentials
) {

    suspend fun fetch(collector: FlowCollector<RobokassaOrder>) {
        collector.emit(
            repository.api.getSubscriptionOrder(
                credentials.invoiceId,
                credentials.email
            )
        )
    }
}
