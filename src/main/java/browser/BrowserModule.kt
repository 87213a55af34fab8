package browser

import connectivity.ConnectivityMonitor
import links.LinkChecker
import net.galvivik.helper.browser.chooser.ChooserPresenter
import net.galvivik.helper.browser.quality.QualityPresenter
import net.galvivik.helper.browser.browser.BrowserPresenter
import org.koin.dsl.module

/** The browser tab's presenters; those that read their screen's arguments take the Bundle. */
val browserModule = module {
    factory { BrowserPresenter(get(), get(), get(), get(), get(), LinkChecker(), get(), get(), get(), get(), get()) }
    factory { params -> QualityPresenter(get(), get(), ConnectivityMonitor(get()), get(), params.get()) }
    factory { params -> ChooserPresenter(get(), get(), params.get()) }
}
