/*
 * Drives the browser home screen: opens shared or typed links, and shows the subscription banner,
 * the duplicates-removed notice and a countdown timer banner. onFirstViewAttach opens any link
 * passed in the bundle, starts presenterScope collectors for subscription status and the
 * duplicates setting, then calls checkTimerBannerState. The subscription collector writes
 * subscriptionActive, and the timer-banner collector reads it to keep the banner hidden for active
 * subscribers. Instagram links are checked against the WebView cookie store and go to a login page
 * when no user id cookie is present.
 */
package net.galvivik.helper.browser.home

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.webkit.CookieManager
import app.home.listeners.HomeView
import app.home.listeners.countdownFlow
import app.home.listeners.handleTimerCompletion
import app.home.listeners.handleTimerTick
import com.example.savefromNew.R
import entrance.GetStateTimerBannerUseCase
import entrance.IsEntranceOfferUseCase
import entrance.IsFirstLaunchTimerBannerUseCase
import zalnovel.getHost
import zalnovel.observe
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import subscription.StringProvider
import subscription.SubscriptionStatus
import preferences.SettingKey
import analytics.AnalyticsTracker

class HomePresenter(
    private val context: Context,
    val analytics: AnalyticsTracker,
    private val cookieManager: CookieManager,
    val clipboardManager: ClipboardManager,
    private val subscriptionRepository: StringProvider,
    private val settingsRepository: preferences.SettingsRepository,
    private val getStateTimerBanner: GetStateTimerBannerUseCase,
    private val isFirstLaunchTimerBanner: IsFirstLaunchTimerBannerUseCase,
    private val isEntranceOffer: IsEntranceOfferUseCase,
    bundle: Bundle
) : MvpPresenter<HomeView>() {

    /**
     * An empty string when no link is passed, which onFirstViewAttach treats as nothing to open.
     */
    private val sharedLink = bundle.getString("argument_shared_link") ?: ""
    private var bannerTimerJob: Job? = null
    private var countdownJob: Job? = null
    private var offerJob: Job? = null

    /** The timer banner stays hidden while the subscription is ACTIVE, whichever flow emits first. */
    private var subscriptionActive = false

    /** A link taken from the clipboard opens as a shared one. */
    fun openLink(url: String) = openSharedLink(url)

    fun checkTimerBannerState() {
        // A non-null job means the combined collector is already running, so repeated calls start
        // no second one; onCompletion clears the job so a later call can start it again.
        if (bannerTimerJob == null) {
            // Each emission pairs the banner state, itself a (visible, time) pair, with the
            // entrance-offer flag.
            bannerTimerJob = combine(
                getStateTimerBanner.observe(),
                isEntranceOffer.observe()
            ) { state, enabled -> Pair(state, enabled) }
                .onEach { (pair, enabled) ->
                    val (isVisible, time) = pair
                    // A hidden state, an active subscription or a disabled offer changes nothing
                    // here: the banner is not hidden and a running countdown is not stopped.
                    if (isVisible && !subscriptionActive) {
                        if (enabled) {
                            viewState.setTimerBannerVisible(true)

                            // Every emission that is visible and enabled replaces the countdown of
                            // the one before; the offer collector starts once. Both are separate
                            // from bannerTimerJob.
                            countdownJob?.cancel()
                            // The countdown starts from the state's time, runs on IO, and hands
                            // each tick and the completion to the helpers together with this
                            // presenter.
                            countdownJob = countdownFlow(time, this)
                                .flowOn(Dispatchers.IO)
                                .onEach { handleTimerTick(this, it) }
                                .onCompletion { handleTimerCompletion(this@HomePresenter, it) }
                                .launchIn(presenterScope)

                            // isActive != true covers both a null job and a finished one, so the
                            // collector is restarted only when it is not running.
                            if (offerJob?.isActive != true) offerJob = isFirstLaunchTimerBanner.observe()
                                .onEach {
                                    if (it) {
                                        analytics.track("entrance_offer_first_show_banner", emptyMap())
                                    }
                                }
                                .launchIn(presenterScope)
                        }
                    }
                }
                .onCompletion { bannerTimerJob = null }
                .launchIn(presenterScope)
        }
    }

    fun openSharedLink(url: String) {
        // The host is matched by substring, so any host containing instagram, including
        // subdomains, goes through the cookie check.
        if (url.getHost().contains("instagram")) {
            val cookie = cookieManager.getCookie("https://instagram.com").orEmpty()
            // A ds_user_id cookie for instagram.com counts as a logged-in session; without it, the
            // login page opens with the target url.
            if (cookie.contains("ds_user_id")) {
                viewState.openUrl(url)
            } else {
                viewState.openLoginUrl(url)
            }
        } else {
            viewState.openUrl(url)
        }
    }

    fun searchOrOpen(url: String) {
        val cleanText = url.trim()

        val targetUrl = when {
            cleanText.startsWith("http") -> cleanText
            Patterns.WEB_URL.matcher(cleanText).matches() -> ("http://$cleanText")
            else -> "https://google.com//search?q=" + URLEncoder.encode(cleanText, "UTF-8")
        }

        // openSharedLink only issues view commands and does not wait for the page, so hideLoading
        // follows straight after.
        viewState.showLoading()

        openSharedLink(targetUrl)

        viewState.hideLoading()
    }

    override fun onFirstViewAttach() {
        if (sharedLink.isNotEmpty()) {
            openSharedLink(sharedLink)
        }

        // Every status except NONE shows the banner. ACTIVE uses the subscription prefix title,
        // hides the timer banner and passes false as the second argument; every other status uses
        // the remove-ads title and passes true.
        subscriptionRepository.observe()
            .onEach { status ->
                val visible = status != SubscriptionStatus.NONE
                val isActive = status == SubscriptionStatus.ACTIVE
                subscriptionActive = isActive

                viewState.setSubscriptionVisible(visible)

                if (visible) {
                    val title =
                        if (isActive) context.getString(R.string.subscription_prefix)
                        else context.getString(R.string.paywall_remove_ads)
                    if (isActive) {
                        viewState.setTimerBannerVisible(false)
                    }

                    viewState.showBanner(title, !isActive)
                }
            }
            .launchIn(presenterScope)

        // Every change to REMOVE_DUPLICATES shows or hides the notice, so it follows the setting
        // while the presenter lives.
        settingsRepository.observe(SettingKey.REMOVE_DUPLICATES)
            .onEach { enabled ->
                if (enabled) {
                    viewState.showDuplicatesRemoved()
                } else {
                    viewState.hideDuplicatesRemoved()
                }
            }
            .launchIn(presenterScope)

        checkTimerBannerState()
    }

}
