/*
 * Reads the download path preference and returns an empty string when the key is absent.
 */
package app.files.subscribe

import androidx.datastore.preferences.core.Preferences

internal object StringPreferenceReader : Function1<Preferences, String>{
    override fun invoke(p1: Preferences): String {
        return p1[SubscribeFileItemsUseCase.downloadPathKey] ?: ""
    }
}
