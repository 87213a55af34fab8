/*
 * Reads the stored layout type integer, giving 0 when the key is absent.
 */
package app.files.subscribe

import androidx.datastore.preferences.core.Preferences

internal object IntPreferenceReader : Function1<Preferences, Int>{
    override fun invoke(p1: Preferences): Int {
        return p1[LayoutTypeMapper.layoutTypeKey] ?: 0
    }
}
