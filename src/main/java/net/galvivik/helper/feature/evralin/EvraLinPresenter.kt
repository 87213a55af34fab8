/*
 * Drives the trial paywall. On first attach it logs where the paywall was opened from. It then
 * follows the pro status to set the product, price, agreement row and main button, and offers a
 * rewarded video when the source names a free action. The remaining methods are the dialog's
 * clicks. Each sends one or two commands to the view state, and several end by closing the dialog.
 */
package net.galvivik.helper.feature.evralin

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.text.Html
import androidx.core.content.ContextCompat
import app.ads.AdsService
import app.evralin.feature.EvraLinView
import app.evralin.feature.ViewAllPlansLauncher
import com.example.savefromNew.R
import evralin.ShouldShowEvraLinDialogUseCase
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import repository.ProStatusRepository

/**
 * The trial paywall: one month free, then the one-month plan (Robokassa's plan 10 in Russia, where
 * the agreement must be accepted first).
 */
class EvraLinPresenter(
    val context: Context,
    arguments: Bundle,
    private val analytics: AnalyticsTracker,
    private val proStatus: ProStatusRepository,
    private val ads: AdsService,
    /** The trial paywall's window, closed when the trial is declined. */
    val trialRepository: ShouldShowEvraLinDialogUseCase,
) : MvpPresenter<EvraLinView>() {

    /**
     * A missing key gives an empty source, which matches no free action below.
     */
    private val redirectFrom = arguments.getString("paywall_trial_arguments_redirect_from_key") ?: ""
    /**
     * Replaced on each status emission: 10 when `isPro`, otherwise 4088478, the starting value.
     */
    var product = 4088478
    private var isPro = false

    /** The trial switch's state: CalendarClickListener turns both on together. */
    var isTrialEnabled = false
        private set

    override fun onFirstViewAttach() {
        analytics.logEvent("paywall_trial_open", mapOf("redirect_from" to redirectFrom))
        proStatus.isPro.onEach { isPro ->
            this.isPro = isPro
            product = if (isPro) 10 else 4088478
            // The price string depends on the status: 440 with the `_ru` string when `isPro`,
            // otherwise 6.99.
            viewState.showPrice(
                if (isPro) context.getString(R.string.paywall_price_ru, 440)
                else context.getString(R.string.paywall_price, 6.99)
            )
            // The agreement row is visible only when `isPro`, with its title rendered from HTML.
            viewState.setAgreementText(
                isPro,
                Html.fromHtml(context.getString(R.string.paywall_agreement), Html.FROM_HTML_MODE_LEGACY),
                context.getString(R.string.paywall_agreement_hint),
            )
            // The button follows the status, not the checkbox. With `isPro` false it is enabled at
            // once. With `isPro` true it is disabled until the agreement is checked.
            onAgreementCheckBoxClicked(!isPro)
        }.launchIn(presenterScope)
        // Downloads and conversions may be had for a rewarded video instead, when one is ready.
        val freeAction = when (redirectFrom) {
            "subscription_quality_download_pro_click" -> R.string.paywall_free_download
            "subscription_try_conversion_click" -> R.string.paywall_free_convert
            else -> null
        }
        // Shown only when the source names a free action and a rewarded video is ready at this
        // moment. For example, `subscription_try_conversion_click` with no video loaded hides it.
        // The text is empty when there is no free action.
        viewState.showFreeDownloadButton(
            freeAction?.let(context::getString) ?: "",
            context.getString(R.string.paywall_or_watch_ads),
            freeAction != null && ads.isRewardedVideoAvailable(),
        )
    }

    fun onCloseClicked() = viewState.closeDialog()

    /**
     * The plans dialog is requested before the close, and both are one-shot commands.
     */
    fun onRestoreClicked() {
        viewState.showPlansDialog()
        viewState.closeDialog()
    }

    fun onViewAllPlansClicked() {
        // The launcher runs with the view's FragmentManager before the dialog closes.
        viewState.runWithFragmentManager(ViewAllPlansLauncher)
        viewState.closeDialog()
    }

    fun onFreeDownloadClicked() {
        // The dialog closes right after the video is requested. Nothing here waits for the video
        // to end.
        ads.showRewardedVideo()
        viewState.closeDialog()
    }

    // The terms from the app's assets; a missing asset shows empty text.
    fun onAgreementTextClicked() {
        // Read on the calling thread. Only FileNotFoundException is caught, so other read errors
        // propagate.
        val terms = try {
            context.assets.open("terms.txt").bufferedReader().use { it.readText() }
        } catch (e: FileNotFoundException) {
            ""
        }
        viewState.showAgreementDialog(terms)
    }

    // The trial starts only once the agreement is accepted.
    fun onAgreementCheckBoxClicked(checked: Boolean) {
        // Checked gives the pro background colour and an enabled button. Unchecked gives the menu
        // background and a disabled one.
        val color = if (checked) R.color.background_pro else R.color.background_menu
        viewState.setButtonEnabledAndColors(ContextCompat.getColor(context, color), checked)
    }

    /**
     * A second entry point with the same effect as the checkbox click.
     */
    fun onAgreementChecked(checked: Boolean) = onAgreementCheckBoxClicked(checked)

    fun setTrialEnabled(enabled: Boolean) {
        // Only stores the flag. No command goes to the view.
        isTrialEnabled = enabled
    }

    /**
     * Both this and the next click dismiss the agreement dialog the same way.
     */
    fun onGotItClicked() = viewState.dismissAgreementDialog()

    fun onDialogAgreementTextClicked() = viewState.dismissAgreementDialog()
}
