/*
 * Writes a key set into preferences as one comma-joined string, for example {"a","b"} becomes
 * "a,b".
 */
package tooltips

import androidx.datastore.preferences.core.MutablePreferences

class StoreKeysEditor(
  private val keys: Set<String>) : (MutablePreferences) -> Unit
{
  override fun invoke(editor: MutablePreferences)
  {
    editor[IsNeedShowTooltipUseCase.showedKey] =
      keys.joinToString(",")
  }
}
