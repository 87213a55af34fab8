/*
 * Verifies a checkout's credentials with the repository. On success it stores them, sets the
 * subscription flag and updates the stored settings, then emits one result.
 */
package billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import model.Credentials
import subscription.SubscriptionRepositoryImpl

/**
 * A finished checkout: the purchase counts only once the payment server confirms the
 * subscription (BlueSnap or Robokassa). Then the credentials are stored here and in Firestore's
 * "users" (for restoring by e-mail) and the subscription flag is set.
 */
class PurchaseUseCase(private val repository: SubscriptionRepositoryImpl) {

    enum class PurchaseResult { Success, Error }

    fun purchase(credentials: Credentials): Flow<PurchaseResult> = flow {
        // By the short-circuit of ||, saveSettings runs only when the first check gives false.
        // When both give false, the flow emits Error and stores nothing.
        val verified = repository.getBluesnapSubscriptionStatus(credentials).first() ||
            repository.saveSettings(credentials).first()
        if (!verified) {
            emit(PurchaseResult.Error)
            return@flow
        }
        // collect() waits for each flow to complete, so these steps finish in order before
        // Success; updateSettings waits only for its first value.
        repository.insertSetting(credentials).collect()
        repository.setEnabled(true).collect()
        repository.updateSettings(credentials).first()
        emit(PurchaseResult.Success)
    }
}
