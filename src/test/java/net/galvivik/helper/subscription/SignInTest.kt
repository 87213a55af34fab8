/*
 * Tests restoring a bought subscription. A Firestore record links an e-mail to an invoice, the
 * e-mail dialog finds that record, and the payment server's answer decides the stored status.
 * restoreByEmail drives the sign-in sheet and the e-mail dialog in a plain activity and returns
 * the result text, and status then reads the resulting subscription status. Only tests that hook
 * in the MockWebServer see a queued answer. The others get BackendStandIn's unpaid reply, which is
 * why a found purchase can still end up INACTIVE.
 */
package net.galvivik.helper.subscription

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.signin.SignInEmailDialog
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.main.MainActivity
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import signin.SignInFragment
import subscription.StringProvider
import subscription.SubscriptionStatus

/** Restoring a purchase: from the paywall's restore, by e-mail (typed, or Google's), through Firestore, then checked with the server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server = MockWebServer()

    @After fun tearDown() {
        stopLocalServer(server)
        resetAppGlobals()
    }

    /** The sign-in sheet's e-mail button opens the e-mail dialog, where the e-mail is given. */
    private fun restoreByEmail(email: String): String {
        val activity = hostActivity()
        SignInFragment().show(activity.supportFragmentManager, "sign_in")
        idleMain()
        // The sheet is found by the tag it was shown with, and !! turns a missing sheet into an
        // immediate failure.
        activity.supportFragmentManager.findFragmentByTag("sign_in")!!.requireView().findViewById<View>(R.id.btn_sign_in_email).performClick()
        idleMain()
        // single() fails if the sign-in sheet were still added, so this also checks that the
        // e-mail button closes the sheet.
        val dialog = activity.supportFragmentManager.fragments.single() as SignInEmailDialog
        dialog.requireView().findViewById<EditText>(R.id.et_email).setText(email)
        dialog.requireView().findViewById<View>(R.id.btn_sign_in_email).performClick()
        // The lookup finishes off the main thread, so this polls until the dialog writes any
        // result text. A restore that never answers fails once waitFor's 30 seconds run out.
        waitFor { dialog.requireView().findViewById<TextView>(R.id.tv_result).text.isNotEmpty() }
        return dialog.requireView().findViewById<TextView>(R.id.tv_result).text.toString()
    }

    /**
     * Takes only the first value the status flow emits. Callers use it after the result text has
     * appeared, so the value reflects the restore.
     */
    private fun status() = runBlocking { koinGet<StringProvider>().observeStatus().first() }

    private fun paidBy(email: String, invoiceId: String) {
        // The write goes to the in-memory Firestore, which outlives a test. Each test therefore
        // uses its own e-mail, so records left by other tests cannot match.
        FirebaseFirestore.getInstance().collection("users").add(mapOf("email" to email, "invoiceId" to invoiceId))
    }

    @Test fun aPurchaseFoundByEmailIsRestoredOnceTheServerConfirmsIt() {
        startApp()
        useLocalServer(server)
        // The record exists before the restore runs. The restore finds the invoice, checks it with
        // the server, and the queued answer with status "A" makes it ACTIVE.
        paidBy("restore@example.com", "inv-r2")
        server.enqueue(MockResponse().setBody("""{"status":true,"result":{"subscription":{"status":"A"}}}"""))
        assertEquals("Your subscription is restored", restoreByEmail("restore@example.com"))
        assertEquals(SubscriptionStatus.ACTIVE, status())
        // The first request the server received is the order check for the found invoice.
        assertEquals("/api/payment/bluesnap-apk/order", server.takeRequest().path)
    }

    @Test fun aFoundPurchaseTheServerDoesNotConfirmStaysInactive() {
        startApp()
        // No local server is hooked in here, so the order check gets BackendStandIn's unpaid
        // reply. The found purchase is therefore stored as INACTIVE, not NONE.
        paidBy("lapsed@example.com", "inv-old")
        assertEquals("No active subscription was found for this account", restoreByEmail("lapsed@example.com"))
        assertEquals(SubscriptionStatus.INACTIVE, status())
    }

    @Test fun anUnknownEmailRestoresNothing() {
        startApp()
        useLocalServer(server)
        // With no Firestore record for this e-mail, the status stays NONE and a request count of 0
        // shows the server was never asked.
        assertEquals("No active subscription was found for this account", restoreByEmail("nobody@example.com"))
        assertEquals(SubscriptionStatus.NONE, status())
        assertEquals(0, server.requestCount)
    }

    @Test fun thePaywallsRestoreLeadsToTheSignInSheet() {
        // The media permissions are granted before the activity is built, so it runs in its
        // granted state from its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // a new user gets the plans paywall at start; its restore explains, then signs in
        waitFor { fragments.fragments.any { it is SubscriptionPricesDialog && it.view != null } }
        fragments.fragments.single { it is SubscriptionPricesDialog }.requireView().findViewById<View>(R.id.tv_restore).performClick()
        idleMain()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        val sheet = fragments.fragments.single { it is SignInFragment }
        // Google sign-in starts Google's account picker; the sheet stays for its answer
        sheet.requireView().findViewById<View>(R.id.btn_sign_in_google).performClick()
        idleMain()
        // nextStartedActivityForResult is null unless some activity was started for a result, so a
        // non-null intent proves that one was launched.
        assertNotNull(shadowOf(activity).nextStartedActivityForResult?.intent)
        assertTrue(sheet.isAdded)
        // sign-in by e-mail opens its dialog and the sheet closes
        sheet.requireView().findViewById<View>(R.id.btn_sign_in_email).performClick()
        idleMain()
        assertTrue(fragments.fragments.any { it is SignInEmailDialog } && !sheet.isAdded)
        // the close button closes the sheet
        SignInFragment().show(fragments, "sign_in")
        idleMain()
        fragments.findFragmentByTag("sign_in")!!.requireView().findViewById<View>(R.id.btn_close).performClick()
        idleMain()
        // A null lookup by tag means the close click removed the fragment itself, not just its
        // view.
        assertNull(fragments.findFragmentByTag("sign_in"))
    }
}
