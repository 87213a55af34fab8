/*
 * Reads the stored shown-key string, or an empty string when none is stored.
 */
package tooltips

import androidx.datastore.preferences.core.Preferences

object ShowedKeysReader : (Preferences) -> String
{
  override fun invoke(preferences: Preferences): String
    = preferences[IsNeedShowTooltipUseCase.showedKey] ?: ""
}
