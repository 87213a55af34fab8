/*
 * Tests PaymentActivity's checkout: which URL the WebView loads for each contract id and region,
 * and how page starts on known completion URLs are handled. It also checks that the purchase is
 * confirmed with the server before SubscriptionStatus changes. Server endpoints are answered by a
 * MockWebServer dispatcher keyed on path prefixes. Pages are simulated by calling the
 * WebViewClient's onPageStarted directly. The success dialog's calendar reminder and the
 * navigation event sent by its OK button are covered as well.
 */
package net.galvivik.helper.subscription

import android.content.Intent
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import app.main.MainViewModel
import app.navigation.NavigateToNext
import app.subscription.dialog.SuccessSubscribedDialog
import com.example.savefromNew.R
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import subscription.StringProvider
import subscription.SubscriptionStatus

/** The checkout in the WebView, its completion addresses, the purchase verified with the server. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val server = MockWebServer()

    @After fun tearDown() {
        stopLocalServer(server)
        resetAppGlobals()
    }

    /**
     * Answers each request with the body of the first pair whose prefix matches, in argument
     * order, and with 404 otherwise. The query string is part of the path, so prefixes can match
     * it too.
     */
    private fun answer(vararg byPath: Pair<String, String>) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                byPath.firstOrNull { request.path!!.startsWith(it.first) }?.let { MockResponse().setBody(it.second) }
                    ?: MockResponse().setResponseCode(404)
        }
    }

    /**
     * Starts the app and, when asked, points it at the mock server. It then opens the checkout for
     * a contract id and waits until the WebView has loaded its first URL.
     */
    private fun openCheckout(contractId: Int, localServer: Boolean = false): Pair<PaymentActivity, WebView> {
        val app = startApp()
        if (localServer) useLocalServer(server)
        val intent = Intent(app, PaymentActivity::class.java).putExtra("extra_contract_id", contractId)
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.wv_checkout)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        return activity to webView
    }

    /**
     * Feeds a URL to the activity's WebViewClient as if a page had started loading, without any
     * network.
     */
    private fun WebView.open(url: String) = shadowOf(this).webViewClient.onPageStarted(this, url, null)

    private fun status() = runBlocking { koinGet<StringProvider>().observeStatus().first() }

    /**
     * In the US region, contract 4088440 loads a checkout URL that uses the contract as its SKU.
     * The completion redirect carries an invoice id and an email, and the server confirms status
     * A. The subscription must then turn active, with a success dialog shown.
     */
    @Test fun aBlueSnapPurchaseIsVerifiedThenActivatesTheSubscription() {
        answer(
            "/get_geo" to "US",
            "/api/payment/bluesnap-apk/order" to """{"status":true,"result":{"subscription":{"status":"A"}}}""",
        )
        val (activity, webView) = openCheckout(4088440, localServer = true)
        assertEquals(
            "https://checkout.bluesnap.com/buynow/checkout?storeid=YOUR_STORE_ID&skinId=YOUR_SKIN_ID&sku4088440=1",
            shadowOf(webView).lastLoadedUrl,
        )
        webView.open("https://redirect.vendor.example/done?invoice_id=inv-9&invoiceContact_email=buyer9@example.com")
        waitFor { status() == SubscriptionStatus.ACTIVE && ShadowDialog.getLatestDialog()?.isShowing == true }
        // The query finds the user by the redirect's email, and that user's document must hold the
        // redirect's invoice id.
        val users = FirebaseFirestore.getInstance().collection("users").whereEqualTo("email", "buyer9@example.com").get().result
        assertEquals("inv-9", users.documents.single().get("invoiceId"))
        // The checkout WebView must be hidden after success.
        assertTrue(activity.findViewById<WebView>(R.id.wv_checkout).visibility != android.view.View.VISIBLE)
    }

    @Test fun theTrialSuccessDialogPutsAReminderInTheCalendar() {
        startApp()
        val activity = hostActivity()
        val dialog = SuccessSubscribedDialog().also { it.show(activity.supportFragmentManager, null) }
        idleMain()
        dialog.requireView().findViewById<android.view.View>(R.id.btn_add_to_calendar).performClick()
        idleMain()
        val reminder = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, reminder.action)
        // an all-day event on the trial's fifth day
        assertTrue(reminder.getLongExtra("beginTime", 0) - System.currentTimeMillis() in Duration.ofDays(4).toMillis()..Duration.ofDays(5).toMillis())
        assertTrue(!dialog.isAdded)
    }

    @Test fun okOnTheSuccessDialogClosesItAndGoesOnOnce() {
        startApp()
        val activity = hostActivity()
        val sent = mutableListOf<Any>()
        ViewModelProvider(activity)[MainViewModel::class.java].observeEvents(activity) {
            observers.add { it }
            onEventHandler = { sent.add(it) }
        }
        val dialog = SuccessSubscribedDialog().also { it.show(activity.supportFragmentManager, null) }
        idleMain()
        dialog.requireView().findViewById<android.view.View>(R.id.tv_ok).performClick()
        idleMain()
        assertTrue(!dialog.isAdded)
        // Exactly one NavigateToNext event must be sent.
        assertEquals(listOf<Any>(NavigateToNext), sent)
    }

    @Test fun aRedirectTheServerDoesNotConfirmLeavesTheAppUnpaid() {
        // No local server: the app's client answers through the unpaid stand-in.
        val (_, webView) = openCheckout(4088440)
        // The redirect has the shape of a completion, but the server does not confirm it, so a
        // dialog is shown and the status stays NONE.
        webView.open("https://redirect.vendor.example/done?invoice_id=forged&invoiceContact_email=x@example.com")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(SubscriptionStatus.NONE, status())
    }

    /**
     * In the RU region, plan 11 loads the other checkout, and its payment page URL is reported to
     * /api/v1/order. The success page starts polling, and 36 s of looper time let the polled
     * subscription check make the subscription active.
     */
    @Test fun aRobokassaPaymentIsPolledThenVerified() {
        answer(
            "/get_geo" to "RU",
            "/api/v1/order" to """{"success":true,"subscription":{"active":true,"email":"r@example.com","id":"inv-r"}}""",
            "/api/payment/bluesnap-apk/order" to """{"status":false,"result":{"subscription":{"status":""}}}""",
            "/api/v1/subscription/inv-r" to """{"success":true,"subscription":{"active":true,"email":"r@example.com","id":"inv-r"}}""",
        )
        val (_, webView) = openCheckout(11, localServer = true)
        assertEquals("https://checkout.payments.example/billing/robokassa-sf/checkout?planId=11", shadowOf(webView).lastLoadedUrl)
        webView.open("https://auth.robokassa.ru/Merchant/Index.aspx?MerchantLogin=helper&InvId=5")
        webView.open("https://pay.vendor.example/billing/robokassa/success")
        idleMain()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(36))
        waitFor { status() == SubscriptionStatus.ACTIVE }
        // Drains every recorded request path to check that the payment page URL was sent unencoded
        // as the checkoutUrl parameter.
        val paths = List(server.requestCount) { server.takeRequest().path!! }
        assertTrue(paths.any { it.startsWith("/api/v1/order?checkoutUrl=https://auth.robokassa.ru/Merchant/Index.aspx?MerchantLogin") })
    }

    @Test fun aFailedRobokassaPaymentShowsTheError() {
        val (_, webView) = openCheckout(4088440)
        // The failure page alone must show the error dialog and leave the status NONE.
        webView.open("https://pay.vendor.example/billing/robokassa/fail")
        idleMain()
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals(SubscriptionStatus.NONE, status())
    }
}
