/*
 * Reads whether the entrance offer was already shown; a missing key counts as not shown.
 */
package entrance

import androidx.datastore.preferences.core.Preferences

object IsEntranceOfferShownReader : (Preferences) -> Boolean {
    override fun invoke(preferences: Preferences): Boolean {
        return preferences[IsNeedShowEntranceOfferUseCase.SHOWED_OFFER_KEY] ?: false
    }
}
