/*
 * Reads the stored shown-key string, or an empty string when none is stored.
 */
package tooltips

import androidx.datastore.preferences.core.Preferences

object ShowedKeysStringReader : (Preferences) -> String
{
  override fun invoke(preferences: Preferences): String
    = preferences[IsNeedShowTooltipUseCase.showedKey] ?: ""
}
