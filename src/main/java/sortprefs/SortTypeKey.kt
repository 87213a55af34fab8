package sortprefs

import androidx.datastore.preferences.core.stringPreferencesKey

/** The stored sort order of the files lists (a sort.ui.SortType name). */
object SortTypeKey {
    val key = stringPreferencesKey("sort_type")
}
