/*
 * Preferences edit that writes the layout type's value under the shared layout key when passed to
 * updatePreferences.
 */
package app.files.subscribe

import androidx.datastore.preferences.core.MutablePreferences
import layout.LayoutType

internal class LayoutTypeConfigurer(
    private val layoutType: LayoutType
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[LayoutTypeMapper.layoutTypeKey] = layoutType.value
    }
}
