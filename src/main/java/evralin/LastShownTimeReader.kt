/*
 * Reads the stored last-shown time, giving 0 when the key is unset.
 */
package evralin

import androidx.datastore.preferences.core.Preferences

class LastShownTimeReader : Function1<Preferences, Long> {

    override fun invoke(preferences: Preferences): Long {
        return preferences[ShouldShowEvraLinDialogUseCase.LAST_SHOWN_KEY] ?: 0L
    }
}
