/*
 * DataStore edit block that stores the invoice id and email under the repository's preference
 * keys, replacing any earlier values.
 */
package subscription

import androidx.datastore.preferences.core.MutablePreferences
import model.Credentials

internal class CredentialsWriter(
    private val credentials: Credentials
) : Function1<MutablePreferences, Unit> {

    override fun invoke(edit: MutablePreferences) {
        edit[SubscriptionRepositoryImpl.invoiceIdKey] = credentials.invoiceId
        edit[SubscriptionRepositoryImpl.userEmailKey] = credentials.email
    }
}
