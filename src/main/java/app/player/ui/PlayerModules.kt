package app.player.ui

import navigation.LaunchIntentProvider
import navigation.PendingIntentFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import tooltips.IsNeedShowTooltipUseCase

/**
 * Only the player is a single, so every injection shares one instance; every other entry here is a
 * factory and builds a new object on each get().
 */
val playerModule = module {
    single(definition = CacheDataSourceDefinition)

    // Each get() is resolved by type from the loaded modules, so one missing binding fails this
    // presenter's creation.
    factory(definition = MediaPlayerPresenterFactory())

    factory(definition = PlayerMenuPresenterFactory())
    factory(definition = PlaylistStoreFactory())
    factory(definition = PlayListPresenterFactory())
    factory(definition = PlayerSettingsFactory())
    factory(definition = PlayerPrefsFactory())
    factory(definition = PlayerSpeedPresenterFactory())
    factory { LaunchIntentProvider(androidContext()) }
    factory { PendingIntentFactory() }
    factory { IsNeedShowTooltipUseCase(get()) }
}
