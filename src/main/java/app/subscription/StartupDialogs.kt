/*
 * Supplies the subscription side of the main screen's start-up. SubscriptionDialogProvider opens
 * the disable-ads dialog and picks which paywall to open, and SubscriptionStartingStates turns the
 * current subscription status into one StartingState for StartingDialogs. The paywall choice runs
 * in a coroutine on the caller's scope and reads only the first value of each flag flow. Which
 * dialog opens therefore depends on the state at the moment of the call.
 */
package app.subscription

import androidx.fragment.app.FragmentManager
import app.launchstate.StartingState
import app.startup.DialogProvider
import app.startup.StartingDialogs
import entrance.IsNeedShowEntranceOfferUseCase
import entranceoffer.EntranceOfferDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import navigation.DialogNavigator
import net.galvivik.helper.feature.subscription.presentation.disableads.DisableAdsDialog
import subscription.StringProvider
import subscription.SubscriptionStatus

/** The paywall and the disable-ads offer, as the main screen shows them. */
class SubscriptionDialogProvider(
    private val trialPaywall: DialogNavigator,
    private val entranceOffer: IsNeedShowEntranceOfferUseCase,
) : DialogProvider {

    override fun showDisableAdsDialog(fragmentManager: FragmentManager) {
        DisableAdsDialog().show(fragmentManager, DisableAdsDialog::class.java.name)
    }

    // The entrance offer, once while it is switched on; else the trial paywall while its window
    // is open; else the plans.
    override fun showPaywall(fragmentManager: FragmentManager, scope: CoroutineScope, redirectFrom: String) {
        // The call returns at once; the dialog opens later from the coroutine, and only while the
        // given scope is still active.
        scope.launch {
            when {
                // The trial flow is read only when the offer flow's first value is false, so in
                // the common case a single check decides the dialog.
                entranceOffer.createFlow().first() -> EntranceOfferDialog().show(fragmentManager, EntranceOfferDialog::class.java.name)
                trialPaywall.isTrialAvailable().first() -> trialPaywall.show(fragmentManager, redirectFrom)
                else -> SubscriptionPricesDialog.newInstance(redirectFrom).show(fragmentManager, SubscriptionPricesDialog::class.java.name)
            }
        }
    }
}

/**
 * The start-up step the subscription calls for, once: the onboarding paywall for a user who never
 * subscribed, the in-app purchase paywall for one whose subscription lapsed, nothing while it is
 * active. The app has no rate request, so launch has nothing to run.
 */
class SubscriptionStartingStates(private val status: StringProvider) : StartingDialogs.States {

    /**
     * Emits exactly one state, taken from the first status value, and then completes, so later
     * status changes are not followed.
     */
    override fun observe(): Flow<StartingState> = flow {
        emit(
            when (status.observeStatus().first()) {
                SubscriptionStatus.NONE -> StartingState.PAYWALL_ONBOARDING
                SubscriptionStatus.INACTIVE -> StartingState.PAYWALL_IAP
                SubscriptionStatus.ACTIVE -> StartingState.NONE
            }
        )
    }

    override fun launch(scope: CoroutineScope) = Unit
}
