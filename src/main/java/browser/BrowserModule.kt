/*
 * Declares the browser tab's presenters as Koin factories, so every request builds a new instance.
 * Factories with params take the first parameter passed as the last constructor argument;
 * ChooserFragment passes its arguments Bundle. LinkChecker, SettingsRepository and the
 * timer-banner use cases are built inline instead of resolved.
 */
package browser

import connectivity.ConnectivityMonitor
import links.LinkChecker
import net.galvivik.helper.browser.chooser.ChooserPresenter
import net.galvivik.helper.browser.quality.QualityPresenter
import net.galvivik.helper.browser.browser.BrowserPresenter
import org.koin.dsl.module
import entrance.GetStateTimerBannerUseCase
import entrance.IsFirstLaunchTimerBannerUseCase
import net.galvivik.helper.browser.home.HomePresenter
import net.galvivik.helper.browser.login.LoginPresenter
import preferences.SettingsRepository

/** The browser tab's presenters; those that read their screen's arguments take the Bundle. */
val browserModule = module {
    factory { BrowserPresenter(get(), get(), get(), get(), get(), LinkChecker(), get(), get(), get(), get(), get()) }
    // Each QualityPresenter gets its own ConnectivityMonitor, built on the resolved Context.
    factory { params -> QualityPresenter(get(), get(), ConnectivityMonitor(get()), get(), params.get()) }
    factory { params -> ChooserPresenter(get(), get(), params.get()) }
    factory { params ->
        HomePresenter(
            get(), get(), get(), get(), get(), SettingsRepository(get()), GetStateTimerBannerUseCase(get()),
            IsFirstLaunchTimerBannerUseCase(get()), get(), params.get()
        )
    }
    factory { params -> LoginPresenter(get(), params.get()) }
}
