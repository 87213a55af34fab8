/*
 * Wires the ads layer into Koin: one shared IronSourceAds serves as AdsService, and the two
 * rewarded-flag helpers are built fresh on each lookup.
 */
package app.ads

import org.koin.dsl.module

val adsModule = module {
    single<AdsService> {
        IronSourceAds(
            rewardedStore = get(),
            rewardedAvailability = get(),
            analytics = get(),
            lifecycleSource = get(),
        )
    }

    factory { RewardedAvailability(storage = get()) }

    factory {
        RewardedShownStore(store = get())
    }
}
