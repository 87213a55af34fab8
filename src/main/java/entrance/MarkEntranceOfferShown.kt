/*
 * Marks the entrance offer as shown, so EntranceOfferNeededCombiner stops reporting it as needed.
 */
package entrance

import androidx.datastore.preferences.core.MutablePreferences

object MarkEntranceOfferShown : (MutablePreferences) -> Unit {
    override fun invoke(editor: MutablePreferences) {
        editor[IsNeedShowEntranceOfferUseCase.SHOWED_OFFER_KEY] = true
    }
}
