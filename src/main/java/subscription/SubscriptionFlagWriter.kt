/*
 * DataStore edit block that writes the given subscribed value under the repository's subscription
 * status key.
 */
package subscription

import androidx.datastore.preferences.core.MutablePreferences

internal class SubscriptionFlagWriter(
    private val subscribed: Boolean
) : Function1<MutablePreferences, Unit> {

    override fun invoke(edit: MutablePreferences) {
        edit[SubscriptionRepositoryImpl.subscriptionStatusKey] = subscribed
    }
}
