/*
 * Drives the subscription plans dialog in a bare Robolectric activity and checks what it shows for
 * each country answer and where its buttons lead. Each test starts the app, routes the geo lookup
 * to a local MockWebServer with one queued answer, shows the dialog, and waits until the price is
 * filled before reading any view. The agreement checkbox, the terms link and the continue button
 * are pressed with real clicks. The payment activity the dialog launches is then read back from
 * the host activity's shadow.
 */
package net.galvivik.helper.subscription

import android.view.View
import android.widget.TextView
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The plans paywall: prices by the geo answer, the agreement, continue to payment. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and its own
     * queued answers.
     */
    private val server = MockWebServer()
    /**
     * Kept so that, after the click, the test can read the activity launched from the dialog
     * through this activity's shadow.
     */
    private lateinit var activity: androidx.appcompat.app.AppCompatActivity

    /**
     * Runs even when a test fails, so a failed test cannot leave the server hooked in or the app's
     * globals set for the next test.
     */
    @After fun tearDown() {
        stopLocalServer(server)
        resetAppGlobals()
    }

    private fun openPaywall(geo: String, redirectFrom: String): SubscriptionPricesDialog {
        startApp()
        // Hooked in only after startApp, so any request the start-up refresh makes is already done
        // and cannot consume the single queued answer.
        useLocalServer(server)
        // The body is the bare country code, which is read as the geo answer.
        server.enqueue(MockResponse().setBody(geo))
        activity = hostActivity()
        val dialog = SubscriptionPricesDialog.newInstance(redirectFrom)
        dialog.show(activity.supportFragmentManager, "paywall")
        // Waits for both the filled price and the one geo request, so the assertions below see
        // prices chosen from the answer and not prices shown before it arrived.
        waitFor { dialog.view?.findViewById<TextView>(R.id.tv_discount_price)?.text?.isNotEmpty() == true && server.requestCount == 1 }
        idleMain()
        return dialog
    }

    /**
     * Both helpers use requireView, so they throw as soon as the dialog has been dismissed.
     */
    private fun SubscriptionPricesDialog.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun SubscriptionPricesDialog.visible(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Test fun plansOutsideRussiaContinueToTheCheckout() {
        val dialog = openPaywall("US", "subscription_view_all_plans_click")
        assertEquals("/get_geo", server.takeRequest().path)
        assertEquals("$4.99", dialog.text(R.id.tv_discount_price))
        assertEquals("$6.99", dialog.text(R.id.tv_price))
        assertTrue(dialog.visible(R.id.tv_restore))
        assertFalse(dialog.visible(R.id.cl_agreement))
        assertTrue(dialog.visible(R.id.group_default_paywall))

        // Choosing the one-month plan moves its price into the discount field: $4.99 before the
        // click, $6.99 after.
        dialog.requireView().findViewById<View>(R.id.tv_one_month).performClick()
        assertEquals("$6.99", dialog.text(R.id.tv_discount_price))
        dialog.requireView().findViewById<View>(R.id.btn_continue).performClick()
        idleMain()

        // nextStartedActivity takes the last intent started from the host activity. Continue must
        // start payment with the plan's contract id and the redirect source the dialog was opened
        // with, and it must also dismiss the dialog.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, started.component?.className)
        assertEquals(4088478, started.getIntExtra("extra_contract_id", 0))
        assertEquals("subscription_view_all_plans_click", started.getStringExtra("extra_redirect_from"))
        assertFalse(dialog.isAdded)
    }

    @Test fun inRussiaTheAgreementMustBeAcceptedFirst() {
        val dialog = openPaywall("RU", "subscription_disable_ads_click")
        assertEquals("330 ₽", dialog.text(R.id.tv_discount_price))
        assertTrue(dialog.visible(R.id.cl_agreement))
        assertTrue(dialog.visible(R.id.btn_continue_with_regular_version))
        val continueButton = dialog.requireView().findViewById<View>(R.id.btn_continue)
        // With the RU answer, continue stays disabled until the agreement box is ticked, and the
        // click below is what enables it.
        assertFalse(continueButton.isEnabled)

        dialog.requireView().findViewById<View>(R.id.cb_agreement).performClick()
        idleMain()
        assertTrue(continueButton.isEnabled)
        continueButton.performClick()
        idleMain()
        // Only the contract id is checked here: 11 on this path, while the US test expects 4088478
        // after choosing one month.
        assertEquals(11, shadowOf(activity).nextStartedActivity.getIntExtra("extra_contract_id", 0))
    }

    @Test fun inRussiaTheTermsLinkShowsTheSubscriptionTerms() {
        val dialog = openPaywall("RU", "subscription_disable_ads_click")
        dialog.requireView().findViewById<View>(R.id.tv_agreement).performClick()
        idleMain()
        // getLatestDialog is the dialog opened by the link. Only the first line of its text is
        // compared, so the rest of the terms text can change without breaking the test.
        val terms = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_description).text.toString()
        assertEquals("Terms of the Helper PRO subscription", terms.lineSequence().first())
    }

    @Test fun aFailedGeoLookupFallsBackToTheStandardPrices() {
        startApp()
        useLocalServer(server)
        // The geo call fails with a 503, yet the dialog must still fill in a price, and it shows
        // the dollar one.
        server.enqueue(MockResponse().setResponseCode(503))
        activity = hostActivity()
        val dialog = SubscriptionPricesDialog.newInstance("subscription_quality_download_pro_click")
        dialog.show(activity.supportFragmentManager, "paywall")
        // Unlike openPaywall, this waits only for the price and not for the request count.
        waitFor { dialog.view?.findViewById<TextView>(R.id.tv_discount_price)?.text?.isNotEmpty() == true }
        assertEquals("$4.99", dialog.text(R.id.tv_discount_price))
        // No rewarded video is ready (the ads stand-in has no fill), so no ads offer shows.
        assertFalse(dialog.visible(R.id.btn_free_download))
        assertFalse(dialog.visible(R.id.tv_watch_ads))
    }
}
