/*
 * Reads the stored geo code, or an empty string when none is set.
 */
package subscription

import androidx.datastore.preferences.core.Preferences

internal object GeoCodeMapper : (Preferences) -> String {
    override fun invoke(p1: Preferences): String {
        return p1[GeoRepositoryImpl.geoCodeKey] ?: ""
    }

}
