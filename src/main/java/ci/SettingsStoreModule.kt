/*
 * Provides one Preferences DataStore on the "settings" file and the ThemeSettings built on it,
 * both as Koin singletons, so only one store ever opens that file.
 */
package ci

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import org.koin.dsl.module
import settings.ThemeSettings

val settingsStoreModule = module {
    single { PreferenceDataStoreFactory.create { get<android.content.Context>().preferencesDataStoreFile("settings") } }
    single { ThemeSettings(get()) }
}
