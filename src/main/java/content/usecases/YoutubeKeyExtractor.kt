package content.usecases

import net.galvivik.helper.lib.content.usecases.GetInfoFromYoutubeUseCase
import androidx.datastore.preferences.core.Preferences

/** Reads the stored key, failing when it is absent. */
object YoutubeKeyExtractor : (Preferences) -> String {
    /**
     * Throws IllegalStateException instead of returning null when the key lookup fails.
     */
    override fun invoke(preferences: Preferences): String {
        return preferences[GetInfoFromYoutubeUseCase.SIGNATURE_KEY]
            ?: throw IllegalStateException("Not found key")
    }

}
