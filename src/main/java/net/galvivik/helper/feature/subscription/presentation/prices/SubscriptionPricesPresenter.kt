/*
 * Drives a subscription price screen through Moxy's viewState. On first attach it logs an open
 * event and collects pro status, ad availability and paywall type in presenterScope. It then picks
 * extra buttons from the redirect source read from the saved bundle. Each pro-status emission
 * stores isPro, resets contractId, selects the six-month period and redraws prices and the
 * agreement block. User actions call back into the same helpers: onPeriodClicked sets contractId,
 * then calls selectPeriod and updatePrices. Together, isPro and isDiscountAvailable choose both
 * the price list and the string format.
 */
package net.galvivik.helper.feature.subscription.presentation.prices

import app.ads.AdsService
import analytics.AnalyticsTracker
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannedString
import androidx.core.content.ContextCompat
import com.example.savefromNew.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import app.subscription.SubscriptionPricesView
import repository.AdsStatusRepository
import repository.PaywallTypeRepository
import repository.ProStatusRepository

class SubscriptionPricesPresenter(
    val context: Context,
    savedState: Bundle,
    private val analytics: AnalyticsTracker,
    private val proStatus: ProStatusRepository,
    private val adsStatus: AdsStatusRepository,
    private val paywallType: PaywallTypeRepository,
    private val ads: AdsService
) : MvpPresenter<SubscriptionPricesView>() {

    /**
     * Set by each proStatus emission; it selects the price list, the string resources, the
     * contract IDs in onPeriodClicked and whether the agreement block is shown.
     */
    var isPro: Boolean = false
    private var isAdsAvailable: Boolean = false
    /**
     * Empty when the bundle lacks the key, which falls into the else branch of onFirstViewAttach
     * and matches none of its conditions, so no extra button appears.
     */
    val redirectFrom = savedState.getString("argument_redirect_from") ?: ""
    val isDiscountAvailable = savedState.getBoolean("argument_is_discount_available", false)
    /**
     * Overwritten on every pro-status emission and every chip click, so this initial value lasts
     * only until the first emission.
     */
    var contractId = 0x3D4772


    companion object {
        /**
         * Index 0 is one month and index 1 is six months, matching chips 0 and 1; pro users get
         * the integer minor lists (e.g. 440), others the Double lists.
         */
        private val standardPrices = listOf(6.99, 4.99)
        private val discountPrices = listOf(2.99, 1.99)
        private val standardPricesMinor = listOf(440, 330)
        private val discountPricesMinor = listOf(199, 159)
        /**
         * Used only as the old price beside non-pro prices; pro users get an empty old price.
         */
        private val fallbackPrices = listOf(8.99, 6.99)

        /**
         * Formats every element with one of four string resources, checking isPro with discount
         * first, then isPro, then discount alone; the element is the single format argument, so
         * 1.99 and 159 fill the same template.
         */
        private fun <T> List<T>.formatPrices(presenter: SubscriptionPricesPresenter): Array<String> {
            val prices = map { price ->
                when {
                    presenter.isPro && presenter.isDiscountAvailable -> presenter.context.getString(
                        R.string.paywall_price_off_ru,
                        price
                    )
                    presenter.isPro -> presenter.context.getString(R.string.paywall_price_ru, price)
                    presenter.isDiscountAvailable -> presenter.context.getString(
                        R.string.paywall_price_off,
                        price
                    )
                    else -> presenter.context.getString(R.string.paywall_price, price)
                }
            }

            return prices.toTypedArray()
        }
    }

    // The continue button is enabled, in the pro colour, only once the agreement is accepted.
    fun setAgreementAccepted(isAccepted: Boolean) {
        // Passes a colour resource ID rather than a resolved colour; the alert dialog is dismissed
        // whether the agreement is accepted or declined.
        viewState.setButtonEnabledAndColors(
            if (isAccepted) R.color.background_pro else R.color.background_menu,
            isAccepted
        )
        viewState.dismissAlertDialog()
    }

    fun selectPeriod(checkedId: Int) {
        val backgroundColors: Pair<Int, Int>

        // Any id other than tv_one_month highlights the second slot, so an unknown id looks like
        // six months.
        val textColors = if (checkedId == R.id.tv_one_month) {
            backgroundColors = R.color.primary to android.R.color.transparent
            // Text colours are resolved to colour ints here, while background colours stay
            // resource IDs, so setMonthsColors receives both kinds.
            ContextCompat.getColor(context, R.color.background_primary) to ContextCompat.getColor(
                context,
                R.color.text_secondary
            )
        } else {
            backgroundColors = android.R.color.transparent to R.color.primary
            ContextCompat.getColor(context, R.color.text_secondary) to ContextCompat.getColor(
                context,
                R.color.background_primary
            )
        }

        viewState.setMonthsColors(backgroundColors.first, textColors.first, backgroundColors.second, textColors.second)
    }

    // One month is chip 0 (contract 10, or 4088478 outside Robokassa), six months chip 1 (11 or 4088440).
    fun onPeriodClicked(viewId: Int, chip: Int) {
        // Any chip other than 0 is treated as six months.
        contractId = if (chip == 0) (if (isPro) 10 else 4088478) else (if (isPro) 11 else 4088440)
        selectPeriod(viewId)
        updatePrices(chip)
    }

    // The terms from the app's assets; a missing asset shows empty text.
    fun onAgreementTextClicked() {
        val terms = try {
            context.assets.open("terms.txt").bufferedReader().use { it.readText() }
        } catch (e: java.io.FileNotFoundException) {
            ""
        }
        viewState.showAgreementDialog(terms)
    }

    // Watching a rewarded video stands for the purchase here; the screen that asked reads the reward.
    fun onWatchAdsClicked() {
        ads.showRewardedVideo()
        viewState.closeDialog()
    }

    fun updatePrices(selectedChip: Int) {
        // Example: not pro with discount on, chip 1 gives old price paywall_price_off with 6.99
        // and new price paywall_price_off with 1.99; a pro user with discount gets an empty old
        // price and paywall_price_off_ru with 159.
        val listPrices = when {
            isPro && isDiscountAvailable -> discountPricesMinor
            isPro -> standardPricesMinor
            isDiscountAvailable -> discountPrices
            else -> standardPrices
        }
        // Each branch formats the whole list and keeps one index; any chip other than 0 takes
        // index 1.
        val (oldPrice, price) = when (selectedChip) {
            0 -> (if (isPro) "" else fallbackPrices.formatPrices(this)[0]) to
                    listPrices.formatPrices(this)[0]
            else -> (if (isPro) "" else fallbackPrices.formatPrices(this)[1]) to
                    listPrices.formatPrices(this)[1]
        }

        viewState.showPrices(oldPrice, price)
    }

    override fun onDestroy() {
        analytics.logEvent("subscription_trial_close", emptyMap())
    }

    override fun onFirstViewAttach() {
        analytics.logEvent("subscription_trial_open", emptyMap())

        // Each emission redraws the whole block, so a status change while the screen is open
        // resets the user's period choice to six months.
        proStatus.isPro
            .onEach { isPro ->
                this.isPro = isPro

                // Assigned for pro first, then overridden for non-pro, before the six-month
                // selection below.
                contractId = 0x0B

                if (!isPro) contractId = 0x3E6278

                selectPeriod(R.id.tv_six_months)
                updatePrices(1)

                if (isPro) {
                    val agreement = context.getString(R.string.paywall_agreement)

                    // The flags overload of Html.fromHtml needs API 24, so on older devices the
                    // agreement is shown as raw text with its markup unparsed.
                    val descriptionTrialText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(agreement, Html.FROM_HTML_MODE_LEGACY)
                    else
                        SpannedString.valueOf(agreement)

                    viewState.setAgreement(
                        true,
                        descriptionTrialText,
                        context.getString(R.string.paywall_agreement_hint)
                    )

                    // Pro users must accept again after every emission, because this disables the
                    // continue button.
                    setAgreementAccepted(false)
                } else viewState.setAgreement(false, SpannedString.valueOf(""), "")
            }.launchIn(presenterScope)

        // Only stores the flag; the redirect branch below reads it once, so later changes do not
        // alter the buttons already shown.
        adsStatus.isAvailable
            .onEach { isAvailable -> isAdsAvailable = isAvailable }
            .launchIn(presenterScope)

        // The literal default_paywall hides the HTML paywall; any other value is shown as HTML.
        paywallType.paywallType.onEach { html ->
            val isDefault = html == "default_paywall"

            if (isDefault) {
                viewState.hidePaywall()
            } else viewState.showPaywallHtml(html)

        }.launchIn(presenterScope)

        // Read once at attach and passed to whichever button the redirect branch shows; it is not
        // refreshed later.
        val isAds = ads.isRewardedVideoAvailable()

        // Upgrade-type sources get restore and cancel-anytime links, and entry offers get a
        // regular-version button. Only the quality-download and conversion sources in the else
        // branch get ad-based offers; any other value, including empty, changes nothing.
        when (redirectFrom) {
            "subscription_upgrade_to_pro_click",
            "subscription_remove_ads_settings_click",
            "subscription_view_all_plans_click" -> {
                viewState.showRestore()
                viewState.showCancelAnytime()
            }
            "subscription_increase_speed_click",
            "subscription_disable_ads_click",
            "entrance_offer_get_discount_click",
            "entrance_offer_banner_click",
            "subscription_paywall_on_start_app" -> {
                viewState.showRegularVersionButton()
            }
            else -> {
                // With ads available, a watch-ads text is shown; otherwise a free-download button
                // with a watch-ads subtitle appears. The conversion source below mirrors this with
                // convert texts.
                if (redirectFrom == "subscription_quality_download_pro_click" && isAdsAvailable) {
                    viewState.showDiscountText(
                        context.getString(
                            R.string.paywall_watch_ads_and_download,
                            context.getString(R.string.subscription_download).lowercase()
                        ),
                        isAds
                    )
                } else if (redirectFrom == "subscription_quality_download_pro_click" && !isAdsAvailable) {
                    viewState.setFreeDownloadButton(
                        context.getString(R.string.paywall_free_download),
                        context.getString(R.string.paywall_or_watch_ads),
                        isAds
                    )
                } else if (redirectFrom == "subscription_try_conversion_click" && isAdsAvailable) {
                    viewState.showDiscountText(
                        context.getString(
                            R.string.paywall_watch_ads_and_download,
                            context.getString(R.string.subscription_convert).lowercase()
                        ),
                        isAds
                    )
                } else if (redirectFrom == "subscription_try_conversion_click" && !isAdsAvailable) {
                    viewState.setFreeDownloadButton(
                        context.getString(R.string.paywall_free_convert),
                        context.getString(R.string.paywall_or_watch_ads),
                        isAds
                    )
                }
            }
        }
    }
}
