/*
 * Exercises the start-of-app paywall choice and the timer banner state kept in the DataStore. With
 * the ENTRANCE_OFFER feature switched on, showPaywall shows EntranceOfferDialog once and records a
 * start time. Later starts, and starts without the switch, show SubscriptionPricesDialog instead.
 * offerSwitch holds the switch document so that tearDown can turn it back off.
 */
package net.galvivik.helper.subscription

import android.view.View
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.startup.DialogProvider
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import com.google.firebase.firestore.DocumentReference
import entrance.GetStateTimerBannerUseCase
import entrance.IsEntranceOfferUseCase
import entrance.IsFirstLaunchTimerBannerUseCase
import entranceoffer.EntranceOfferDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The entrance offer at start, shown once, and the 24-hour timer banner it starts for the home screen. */
@RunWith(RobolectricTestRunner::class)
class EntranceOfferTest {
    private var offerSwitch: DocumentReference? = null

    @After fun tearDown() {
        offerSwitch?.update(mapOf("enabled" to false))
        resetAppGlobals()
    }

    private lateinit var activity: androidx.appcompat.app.AppCompatActivity

    /**
     * Shows the start paywall in a new host activity and returns the single fragment it added; the
     * activity is kept for later lookups.
     */
    private fun startPaywall(): androidx.fragment.app.Fragment {
        activity = hostActivity()
        koinGet<DialogProvider>().showPaywall(activity.supportFragmentManager, activity.lifecycleScope, "subscription_paywall_on_start_app")
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        idleMain()
        return activity.supportFragmentManager.fragments.single()
    }

    /**
     * Reads the banner state once as a pair and fails after five seconds. The tests treat first as
     * on or off and require second to fall within a day in milliseconds.
     */
    private fun timerBanner() = runBlocking { kotlinx.coroutines.withTimeout(5000) { koinGet<GetStateTimerBannerUseCase>().observe().first() } }

    @Test fun theEntranceOfferShowsOnceAndStartsTheTimerBanner() {
        startApp()
        offerSwitch = switchFeatureOn("ENTRANCE_OFFER")
        val offer = startPaywall()
        assertTrue(offer is EntranceOfferDialog)
        val prefs = koinGet<DataStore<Preferences>>()
        // The start time is written asynchronously, after the offer appears.
        waitFor { runBlocking { prefs.data.first()[GetStateTimerBannerUseCase.STARTED_TIME_KEY] } != null }
        assertTrue(timerBanner().first)
        assertTrue(timerBanner().second in 1..24 * 3_600_000L)
        assertTrue(runBlocking { koinGet<IsEntranceOfferUseCase>().observe().first() })

        // The discount button replaces the offer with the plans dialog, whose presenter records
        // where it was opened from.
        offer.requireView().findViewById<View>(R.id.btn_get_discount).performClick()
        idleMain()
        val paywall = activity.supportFragmentManager.fragments.single() as SubscriptionPricesDialog
        assertEquals("entrance_offer_get_discount_click", paywall.presenter.redirectFrom)

        // Shown once: the next start goes to the plans.
        assertTrue(startPaywall() is SubscriptionPricesDialog)
    }

    @Test fun withoutItsSwitchThereIsNoEntranceOffer() {
        startApp()
        assertTrue(startPaywall() is SubscriptionPricesDialog)
    }

    @Test fun theTimerBannerTurnsItselfOffAfterADay() {
        startApp()
        runBlocking {
            koinGet<DataStore<Preferences>>().edit {
                it[GetStateTimerBannerUseCase.ENABLED_KEY] = true
                // The banner started 25 hours ago, one hour past the 24-hour limit. Reading its
                // state must report it off and write ENABLED_KEY back as false.
                it[GetStateTimerBannerUseCase.STARTED_TIME_KEY] = System.currentTimeMillis() - 25 * 3_600_000L
            }
        }
        assertFalse(timerBanner().first)
        assertEquals(false, runBlocking { koinGet<DataStore<Preferences>>().data.first()[GetStateTimerBannerUseCase.ENABLED_KEY] })
    }

    @Test fun theBannersFirstLaunchIsReportedOnce() {
        startApp()
        val firstLaunch = koinGet<IsFirstLaunchTimerBannerUseCase>()
        // The first read reports a first launch; polling then shows the flag is cleared, so later
        // reads return false.
        assertTrue(runBlocking { firstLaunch.observe().first() })
        waitFor { runBlocking { !firstLaunch.observe().first() } }
    }
}
