/*
 * Writes the given geo code into DataStore preferences under GeoRepositoryImpl's shared key.
 */
package subscription

import androidx.datastore.preferences.core.MutablePreferences

internal class GeoCodeEditor(val geoCode: String) : (MutablePreferences) -> Unit {
    override fun invoke(p1: MutablePreferences) {
        p1[GeoRepositoryImpl.geoCodeKey] = geoCode
    }


}
