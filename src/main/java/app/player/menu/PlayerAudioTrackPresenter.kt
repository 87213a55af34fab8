package app.player.menu

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The player's state store handed to the player menu; the menu reads none of it yet. */
class PlayerAudioTrackPresenter(private val preferencesStore: DataStore<Preferences>)
