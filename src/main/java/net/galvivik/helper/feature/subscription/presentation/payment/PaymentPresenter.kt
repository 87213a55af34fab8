/*
 * Runs a payment screen. On first attach it combines a Robokassa pro-status flow with the trial
 * status, logs an open event, picks a plan id from the contract, trial and discount flags, and
 * sends a checkout URL to the view. A finished payment comes back through
 * saveSubscriptionInfoAndActivatePro, either directly or through onPaySuccess, which runs the
 * purchase use case and then either saves activation and shows the trial result or shows an error.
 * isRobokassa and isTrial are written by the combined flow and read later by purchase analytics.
 * All flows run in presenterScope.
 */
package net.galvivik.helper.feature.subscription.presentation.payment

import android.content.Context
import android.os.Bundle
import com.example.savefromNew.R
import billing.PurchaseUseCase
import billing.TrialStatus
import domain.SubscriptionRepository
import domain.SubscriptionRepository.PaymentStatus
import featureflags.Feature
import featureflags.FeatureFlags
import repository.ProStatusRepository
import account.SubscriptionActivatedUseCase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import model.Credentials
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope
import paymentview.PaymentView
import analytics.AnalyticsTracker

@Suppress("TooManyFunctions")
@InjectViewState
class PaymentPresenter(
    val context: Context,
    private val analytics: AnalyticsTracker,
    private val purchaseUseCase: PurchaseUseCase,
    private val robokassaStatus: ProStatusRepository,
    val paymentInteractor: SubscriptionRepository,
    private val proSubscriptionStore: SubscriptionActivatedUseCase,
    private val trialStatus: TrialStatus,
    private val paywallRepository: FeatureFlags,
    args: Bundle
) : MvpPresenter<PaymentView>() {
    /**
     * Stays false until the combined flow first emits, and is later read by the purchase
     * analytics.
     */
    private var isRobokassa: Boolean = false

    /**
     * A missing redirect argument becomes an empty string, so the analytics params never hold
     * null.
     */
    private val redirectFrom: String = args.getString(ARG_REDIRECT) ?: ""
    /**
     * Used when the bundle has no contract id, and then falls to the last branch of the plan
     * choice.
     */
    private val contractId: Int = args.getInt(ARG_CONTRACT_ID, DEFAULT_CONTRACT_ID)
    private val discountAvailable: Boolean = args.getBoolean(ARG_DISCOUNT_AVAILABLE, false)
    private var selectedPeriod: String = DEFAULT_PERIOD
    var promoCode: String = ""

    /**
     * Starts true and is overwritten on every emission of the combined flow.
     */
    private var isTrial: Boolean = true

    override fun onFirstViewAttach() {
        // Set before the flow starts so the open event reports it, for example contract 10 gives
        // one_month and contract 4088440 gives six_months.
        selectedPeriod = if (contractId == 10 ||
            contractId == 4088478
        ) {
            ONE_MONTH_PERIOD_TRIAL
        } else {
            DEFAULT_PERIOD
        }

        viewState.showLoading(true)

        // combine emits only after both flows have emitted once, then again whenever either
        // changes, and each emission logs the open event and sends a URL again.
        combine(robokassaStatus.isPro, trialStatus.observe()) { isRb, isTr ->
            isRb to isTr
        }.onEach { (isRobokassa, isTrial) ->
            this@PaymentPresenter.isRobokassa = isRobokassa
            this@PaymentPresenter.isTrial = isTrial
            analytics.track(
                name = "subscription_payment_open",
                params = mapOf(
                    "redirect_from" to redirectFrom,
                    "selected_period" to selectedPeriod,
                    "is_bluesnap" to !isRobokassa
                )
            )
            // Picks the checkout plan from the contract, trial and discount flags.
            val planId = when {
                // Example: contract 4088478 without discount gives 4088478 while trial is true,
                // and once trial turns false the next emission gives 4088436.
                isTrial && contractId == 4088478 &&
                        !discountAvailable -> 4088478

                !isTrial && contractId == 4088478 &&
                        !discountAvailable -> 4088436

                isTrial && contractId == 4088440 &&
                        !discountAvailable -> 4088440

                !isTrial && contractId == 4088440 &&
                        !discountAvailable -> 4088476

                isTrial && contractId == 4088478 &&
                        discountAvailable -> 4019052

                !isTrial && contractId == 4088478 &&
                        discountAvailable -> 4019054

                isTrial && contractId == 4088440 &&
                        discountAvailable -> 4019056

                !isTrial && contractId == 4088440 &&
                        discountAvailable -> 4019108

                else ->
                    when {
                        // Contracts 10 and 11 map to themselves whatever the discount and trial
                        // flags are.
                        contractId == 10 &&
                                !discountAvailable ||
                                contractId == 10 &&
                                discountAvailable -> {
                            10
                        }

                        contractId == 11 &&
                                !discountAvailable ||
                                contractId == 11 &&
                                discountAvailable -> {
                            11
                        }

                        else ->
                            if (!isRobokassa) {
                                // Other contracts, such as the default 4015986, give 4015986 on
                                // trial or 4016890 without it, but only when not on Robokassa.
                                if (!isTrial) {
                                    4016890
                                } else {
                                    4015986
                                }
                            } else {
                                10
                            }
                    }
            }
            // The Robokassa URL passes the plan as a planId query value, while the other URL puts
            // the plan id inside the sku parameter name.
            val checkoutUrl = if (isRobokassa) {
                "https://checkout.payments.example/billing/" +
                        "robokassa-sf/checkout?planId=$planId"
            } else {
                "https://checkout.bluesnap.com/buynow/" +
                        "checkout?storeid=YOUR_STORE_ID&skinId=YOUR_SKIN_ID&sku$planId=1"
            }
            viewState.showCheckoutUrl(checkoutUrl)
        }.launchIn(presenterScope)
    }

    fun saveSubscriptionInfoAndActivatePro(
        token: String,
        orderId: String
    ) {
        // onStart hides the checkout and shows loading before the purchase request runs.
        purchaseUseCase.purchase(Credentials(token, orderId)).onStart {
            viewState.hideCheckout()
            viewState.showLoading(true)
        }.onEach { result ->
            if (result == PurchaseUseCase.PurchaseResult.Success) {
                analytics.track(
                    name = "subscription_buy",
                    params = mapOf(
                        "is_trial" to isTrial,
                        "redirect_from" to redirectFrom,
                        "selected_period" to selectedPeriod,
                        "is_bluesnap" to !isRobokassa
                    )
                )
                // Launched as its own flow, so its outcome is not awaited before the view updates.
                proSubscriptionStore.save(false)
                    .launchIn(presenterScope)
                viewState.showLoading(false)
                // Copies isTrial so every later flag emission reports the value from purchase
                // time, even if the combined flow changes the field.
                val trial = isTrial
                // setFreeTrial is called again on each emission of the paywall trial flag.
                paywallRepository.observeFlag(Feature.PAYWALL_TRIAL).onEach {
                    viewState.setFreeTrial(trial, it)
                }.launchIn(presenterScope)
            } else if (result == PurchaseUseCase.PurchaseResult.Error) {
                analytics.track(
                    name = "subscription_payment_error",
                    params = emptyMap()
                )
                viewState.showError(context.getString(R.string.subscription_error_activate))
            }
        }.launchIn(presenterScope)
    }

    // The Robokassa order, once the server has it: a paid one is verified like any purchase.
    fun onPaySuccess(status: PaymentStatus) {
        // The completing indicator is hidden before either outcome is handled.
        viewState.showPaymentCompleting(false)
        when (status) {
            is PaymentStatus.Success -> saveSubscriptionInfoAndActivatePro(status.credentials.invoiceId, status.credentials.email)
            is PaymentStatus.Error -> viewState.showError(status.message)
        }
    }

    /**
     * Falls back to the activation error text when the throwable has no message.
     */
    fun onPayFailure(error: Throwable) {
        viewState.showPaymentCompleting(false)
        viewState.showError(error.message ?: context.getString(R.string.subscription_error_activate))
    }

    fun onSuccessSubscriptionClick() = viewState.closeScreen()

    /**
     * Logs the close event with no params when the presenter is destroyed.
     */
    override fun onDestroy() {
        analytics.track(
            name = "subscription_payment_close",
            params = emptyMap()
        )
    }

    companion object {
        private const val ARG_REDIRECT = "extra_redirect_from"
        private const val ARG_CONTRACT_ID = "extra_contract_id"
        private const val ARG_DISCOUNT_AVAILABLE = "extra_is_discount_available"

        private const val DEFAULT_CONTRACT_ID = 4015986

        private const val DEFAULT_PERIOD = "six_months"
        private const val ONE_MONTH_PERIOD_TRIAL = "one_month"

    }
}
