/*
 * Reads the stored sort type name and falls back to "DATE_DESC" when it is unset.
 */
package app.files.subscribe

import androidx.datastore.preferences.core.Preferences
import sortprefs.SortTypeKey

internal object SortOrderReader : Function1<Preferences, String>{
    override fun invoke(p1: Preferences): String {
        return p1[SortTypeKey.key] ?: "DATE_DESC"
    }
}
