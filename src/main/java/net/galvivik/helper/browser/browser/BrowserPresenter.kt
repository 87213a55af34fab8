/*
 * Drives the browser screen's download flow for a pasted or visited URL. processUrl logs the
 * domain and cancels any earlier load. For a supported link it picks a content source by host
 * substring. It builds a Savefrom path that downloads the page HTML and parses it, then hands both
 * to the result handlers in presenterScope. openUrl turns typed text into a loadable address. The
 * local asset server is restarted on first attach and stopped on destroy.
 */
package net.galvivik.helper.browser.browser

import analytics.AnalyticsTracker
import android.util.Patterns
import android.webkit.CookieManager
import app.ads.AdsService
import app.browser.presenter.BrowserView
import app.browser.presenter.DownloadHtmlCoroutine
import app.browser.presenter.DownloadHtmlErrorCoroutine
import app.browser.presenter.DownloadHtmlSuccessCoroutine
import app.browser.presenter.HandleUrlResultCoroutine
import app.browser.presenter.HandleUrlSourceCoroutine
import app.browser.presenter.SavefromFlowCoroutine
import app.browser.presenter.SavefromFlowLookupCoroutine
import app.main.AppInfo
import content.ContentResult
import content.bridge.AssetServer
import content.bridge.SavefromApi
import content.usecases.GetInfoFromChannelUseCase
import java.net.URLEncoder
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import links.LinkChecker
import moxy.MvpPresenter
import moxy.presenterScope
import net.galvivik.helper.browser.home.DownloadButton
import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.lib.content.usecases.GetInfoFromInstagramUseCase
import net.galvivik.helper.lib.content.usecases.GetInfoFromYoutubeUseCase
import net.galvivik.helper.lib.content.usecases.ParseFromSavefromUseCase
import zalnovel.extractDomain
import zalnovel.getHost

class BrowserPresenter(
    val savefromApi: SavefromApi,
    val assetServer: AssetServer,
    val analytics: AnalyticsTracker,
    val appInfo: AppInfo,
    val cookieManager: CookieManager,
    val linkChecker: LinkChecker,
    val youtubeInfoUseCase: GetInfoFromYoutubeUseCase,
    val instagramInfoUseCase: GetInfoFromInstagramUseCase,
    val tiktokInfoUseCase: GetInfoFromChannelUseCase,
    val savefromParseUseCase: ParseFromSavefromUseCase,
    val adsService: AdsService
) : MvpPresenter<BrowserView>() {

    /**
     * With DROP_OLDEST, a new string replaces the oldest buffered one instead of waiting.
     */
    val urlFlow = MutableSharedFlow<String>(0, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Only one load runs at a time: processUrl cancels this job before replacing it.
     */
    var loadJob: Job? = null
    /**
     * Neither redirect flag is reset here, so each redirect branch fires at most once per
     * presenter instance.
     */
    var youtubeMobileRedirected = false
    var youtubeRedirected = false
    var contents: List<Content> = emptyList()

    fun processUrl(
        url: String,
        pageBody: String = "",
        cookie: String = ""
    ) {
        val domain = url.extractDomain()
        analytics.logEvent(
            "main_screen_link_insert",
            mapOf("domain" to domain)
        )

        if (loadJob?.isActive == true) {
            loadJob?.cancel()
        }

        // Links the checker rejects disable the download button and are logged as not available,
        // with no load started.
        if (linkChecker.check(url)) {
            viewState.setDownloadButtonState(DownloadButton.ButtonState.LOADING)

            // The ads service gets presenterScope before any load is started.
            adsService.loadInterstitial(presenterScope)

            val isSavefromYoutubeSeoRedirect = url == "https://m.youtube.com/"
                    && "sfWeb".contains("gp")
                    && !youtubeMobileRedirected
            val isYoutubeFloatingRedirect =
                url.getHost().contains("youtube")
                        && url.length > 22
                        && !youtubeRedirected
                        && "sfWeb".contains("gp")

            // when takes only the first true case, so the SEO redirect wins if both hold.
            when {
                isSavefromYoutubeSeoRedirect -> {
                    viewState.hideDownloadPanel()
                    youtubeMobileRedirected = true
                }
                isYoutubeFloatingRedirect -> {
                    viewState.showLoading()
                    youtubeRedirected = true
                }
            }

            val channel = url.getHost()

            // Flushing first writes pending Instagram cookies to storage before the Instagram
            // request is built with the passed cookie string.
            if (channel.contains("instagram")) {
                cookieManager.flush()
            }

            // Matching is by substring of the host, checked in order: e.g. "m.youtube.com" picks
            // the YouTube use case, "vm.tiktok.com" the TikTok one, and any other host yields a
            // single Unsupported(0) result.
            val sourceContent = when {
                channel.contains("youtube") -> youtubeInfoUseCase.createFlow(url)
                channel.contains("instagram") -> instagramInfoUseCase.createFlow(
                    GetInfoFromInstagramUseCase.Params(url, cookie)
                )
                channel.contains("tiktok.com") -> tiktokInfoUseCase.createFlow(
                    GetInfoFromChannelUseCase.Params(url)
                )
                else -> flowOf(ContentResult.Unsupported(0))
            }

            // The flow is cold: the page download runs only if HandleUrlSourceCoroutine collects
            // savefromContent, and again on each collection.
            val downloadHtmlFlow = flow<String> {
                DownloadHtmlCoroutine(this, this@BrowserPresenter, url, pageBody)()
            }.onEach { DownloadHtmlSuccessCoroutine(it, this)() }

            // catch sits before the flatMapConcat steps, so only download and success-handler
            // errors are routed to the error handler; errors in the later Savefrom steps are not
            // caught here.
            val savefromContent = downloadHtmlFlow
                .catch { DownloadHtmlErrorCoroutine(it, this@BrowserPresenter)() }
                .flatMapConcat { SavefromFlowCoroutine(this)() }
                .flatMapConcat { SavefromFlowLookupCoroutine(it, this)() }

            val defaultContent = sourceContent.flatMapConcat {
                HandleUrlSourceCoroutine(savefromContent)(it)
            }

            // Each source result is passed to HandleUrlResultCoroutine with the original url; the
            // job is kept so the next processUrl call can cancel it.
            loadJob = defaultContent
                .onEach { HandleUrlResultCoroutine(it, this, url)() }
                .launchIn(presenterScope)
        } else {
            viewState.setDownloadButtonState(DownloadButton.ButtonState.DISABLE)
            analytics.logEvent(
                "main_screen_link_na",
                mapOf("domain" to url.extractDomain())
            )
        }
    }

    fun openUrl(url: String) {
        var fullUrl = url
        if (!fullUrl.startsWith("http")) {
            fullUrl = if (Patterns.WEB_URL.matcher(fullUrl).matches()) {
                "http://$fullUrl"
            } else {
                "https://google.com//search?q=" + URLEncoder.encode(fullUrl, "UTF-8")
            }
        }
        viewState.loadUrl(fullUrl)
    }

    override fun onDestroy() {
        // Stops the asset server when the presenter is destroyed, matching the start in
        // onFirstViewAttach.
        assetServer.stop()
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            // stop runs before start, so a server left running is restarted; any exception from
            // either call is swallowed by runCatching.
            runCatching {
                assetServer.stop()
                delay(10L)
                assetServer.start()
            }
        }
    }
}
