/*
 * Returns prefs.b for SortTypeKey.key, or "DATE_DESC" when it gives null.
 */
package app.files.usecases

import settings.SortTypeKey
import x0.d_2

object SortTypePreferenceReader : (d_2) -> String {
    override fun invoke(prefs: d_2): String {
        return prefs.b(SortTypeKey.key) ?: "DATE_DESC"
    }
}
