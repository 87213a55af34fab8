/*
 * Tests the start-up decision and the dialogs DialogProvider shows from it. The state comes from
 * StartingDialogs.States, and the trial paywall appears only when its remote feature switch is on
 * and the trial window, kept as a last-shown time in DataStore, is open. Otherwise the plans
 * dialog shows. Tests move that time back by whole hours and switch the feature through Firestore.
 * Because the in-memory Firestore outlives a test, tearDown must switch the feature off again.
 */
package net.galvivik.helper.subscription

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.evralin.feature.EvraLinDialog
import app.launchstate.StartingState
import app.startup.DialogProvider
import app.startup.StartingDialogs
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import com.google.firebase.firestore.DocumentReference
import evralin.ShouldShowEvraLinDialogUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.Credentials
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start-up step, the start-up paywall (trial or plans) and the disable-ads offer. */
@RunWith(RobolectricTestRunner::class)
class StartupDialogsTest {
    /**
     * Holds the feature document this test switched on, so tearDown can switch it off. It stays
     * null when the test never turned the feature on.
     */
    private var trialSwitch: DocumentReference? = null

    @After fun tearDown() {
        // Without this, the switch would stay on for later tests such as
        // theTrialPaywallStaysOffWithoutItsSwitch.
        trialSwitch?.update(mapOf("enabled" to false))
        resetAppGlobals()
    }

    private fun startingState() = runBlocking { koinGet<StartingDialogs.States>().observe().first() }

    /**
     * Defaults to a bare activity. A caller passes its own activity when it needs that activity
     * again later, as the recreate test does.
     */
    private fun showStartPaywall(activity: AppCompatActivity = hostActivity()): AppCompatActivity {
        koinGet<DialogProvider>().showPaywall(activity.supportFragmentManager, activity.lifecycleScope, "subscription_paywall_on_start_app")
        // The paywall is added from lifecycleScope, so this waits until some fragment exists
        // before the caller reads it.
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        idleMain()
        return activity
    }

    private fun trialShownHoursAgo(hours: Long) = runBlocking {
        koinGet<DataStore<Preferences>>().edit {
            // Stores now minus hours in milliseconds. For example, 1 gives 3,600,000 ms ago,
            // inside the day-long window, and 25 gives 90,000,000 ms ago, past it.
            it[ShouldShowEvraLinDialogUseCase.LAST_SHOWN_KEY] = System.currentTimeMillis() - hours * 3_600_000
        }
    }

    private fun turnTrialPaywallOn() {
        trialSwitch = switchFeatureOn("PAYWALL_TRIAL")
    }

    @Test fun aNewUserGetsThePlansPaywallAtStart() {
        startApp()
        // With nothing stored, the start-up step is the onboarding paywall.
        assertEquals(StartingState.PAYWALL_ONBOARDING, startingState())
        val dialog = showStartPaywall().supportFragmentManager.fragments.single()
        assertTrue(dialog is SubscriptionPricesDialog)
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.btn_continue_with_regular_version).visibility)
    }

    @Test fun lapsedAndActiveSubscribersGetTheirOwnStep() {
        startApp()
        // Both writes store the same credentials and differ only in the flag: false gives
        // PAYWALL_IAP and true gives NONE.
        storeCredentials(Credentials("inv-1", "a@example.com"), subscribed = false)
        assertEquals(StartingState.PAYWALL_IAP, startingState())
        storeCredentials(Credentials("inv-1", "a@example.com"), subscribed = true)
        assertEquals(StartingState.NONE, startingState())
    }

    @Test fun withinTheTrialWindowTheTrialPaywallStartsTheTrial() {
        startApp()
        turnTrialPaywallOn()
        // One hour ago is inside the window, so with the switch on the start-up paywall is the
        // trial dialog, and the cast below fails otherwise.
        trialShownHoursAgo(1)
        val activity = showStartPaywall()
        val dialog = activity.supportFragmentManager.fragments.single() as EvraLinDialog
        // The price is filled asynchronously, so it is awaited before being read.
        waitFor { dialog.view?.findViewById<TextView>(R.id.tv_price)?.text?.isNotEmpty() == true }
        assertEquals("$6.99", dialog.requireView().findViewById<TextView>(R.id.tv_price).text.toString())

        dialog.requireView().findViewById<View>(R.id.btn_start_trial).performClick()
        idleMain()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, started.component?.className)
        assertEquals(4088478, started.getIntExtra("extra_contract_id", 0))
        // The trial button sends its own redirect source, not the start-up one passed to
        // showPaywall.
        assertEquals("subscription_start_trial_click", started.getStringExtra("extra_redirect_from"))
    }

    @Test fun theTrialPaywallKeepsItsPriceWhenRecreated() {
        startApp()
        turnTrialPaywallOn()
        trialShownHoursAgo(1)
        // The controller is kept so that this same activity can be recreated, which hostActivity
        // would not allow.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        showStartPaywall(controller.get())
        fun price() = (controller.get().supportFragmentManager.fragments.single() as EvraLinDialog)
            .view?.findViewById<TextView>(R.id.tv_price)?.text?.toString()
        waitFor { price()?.isNotEmpty() == true }
        // recreate restores the dialog into a new activity, and price() reads through
        // controller.get(), so it sees the restored dialog. With only one idle step, the price
        // must come back without another wait.
        controller.recreate()
        idleMain()
        assertEquals("$6.99", price())
    }

    @Test fun theTrialWindowOpensAtTheFirstCheckAndClosesAfterADay() {
        startApp()
        turnTrialPaywallOn()
        // Each isTrialAvailable().first() below is a separate check of the window.
        val window = koinGet<navigation.DialogNavigator>()
        // The first check opens the window (and says no); the next ones within a day say yes.
        assertEquals(false, runBlocking { window.isTrialAvailable().first() })
        assertEquals(true, runBlocking { window.isTrialAvailable().first() })
        // Moving the last-shown time 25 hours back puts it past the day, so the next check says
        // no.
        trialShownHoursAgo(25)
        assertEquals(false, runBlocking { window.isTrialAvailable().first() })
    }

    @Test fun theTrialPaywallStaysOffWithoutItsSwitch() {
        startApp()
        // The time is inside the window but no switch document is enabled, so the plans dialog
        // shows instead. This relies on earlier tests having switched the feature off.
        trialShownHoursAgo(1)
        assertTrue(showStartPaywall().supportFragmentManager.fragments.single() is SubscriptionPricesDialog)
    }

    @Test fun theDisableAdsOfferLeadsToThePaywall() {
        startApp()
        val activity = hostActivity()
        koinGet<DialogProvider>().showDisableAdsDialog(activity.supportFragmentManager)
        idleMain()
        // single() also checks that the offer is the only fragment shown.
        activity.supportFragmentManager.fragments.single().requireView().findViewById<View>(R.id.btn_disable_ads).performClick()
        idleMain()
        // After the click the offer is gone and the paywall is the only fragment left. Its
        // presenter keeps the redirect source that the offer passed.
        val paywall = activity.supportFragmentManager.fragments.single() as SubscriptionPricesDialog
        assertEquals("subscription_disable_ads_click", paywall.presenter.redirectFrom)
    }
}
