package app.player.ui

import app.playback.PlaybackStore
import app.playlist.PlaylistStore
import app.settings.PlayerPrefs
import app.settings.PlayerSettings
import app.listeners.r_2
import net.galvivik.helper.feature.player.MediaPlayerPresenter
import net.galvivik.helper.feature.player.menu.PlayerMenuPresenter
import net.galvivik.helper.feature.player.playlist.PlayListPresenter
import net.galvivik.helper.feature.player.speed.PlayerSpeedPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Only r_2 is a single, so every injection shares one instance; every other entry here is a
 * factory and builds a new object on each get().
 */
val playerModule = module {
    single<r_2> { r_2(androidContext()) }

    // Each get() is resolved by type from the loaded modules, so one missing binding fails this
    // presenter's creation.
    factory { MediaPlayerPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    factory { PlaybackStore(androidContext()) }
    factory { PlayerMenuPresenter(get(), get(), get(), get(), get(), get()) }
    factory { PlaylistStore(androidContext(), get()) }
    factory { PlayListPresenter(get(), get(), get()) }
    factory { PlayerSettings(androidContext(), get()) }
    factory { PlayerPrefs(androidContext(), get()) }
    factory { PlayerSpeedPresenter(get(), get()) }
}
