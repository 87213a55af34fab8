/*
 * Stores the current wall-clock time in milliseconds as the last-shown time in mutable
 * preferences.
 */
package evralin

import androidx.datastore.preferences.core.MutablePreferences

class LastShownTimeWriter : Function1<MutablePreferences, Unit> {

    override fun invoke(preferences: MutablePreferences) {
        preferences[ShouldShowEvraLinDialogUseCase.LAST_SHOWN_KEY] =
            System.currentTimeMillis()
    }
}
