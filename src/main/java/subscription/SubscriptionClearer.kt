/*
 * DataStore edit block that removes the stored subscription flag; instance is one shared object,
 * since the class holds no state.
 */
package subscription

import androidx.datastore.preferences.core.MutablePreferences

internal class SubscriptionClearer : Function1<MutablePreferences, Unit> {

    override fun invoke(edit: MutablePreferences) {
        edit.remove(SubscriptionRepositoryImpl.subscriptionStatusKey)
    }

    companion object {
        val instance = SubscriptionClearer()
    }
}
