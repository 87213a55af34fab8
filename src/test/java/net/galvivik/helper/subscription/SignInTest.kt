package net.galvivik.helper.subscription

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.savefromNew.R
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInFragment
import subscription.StringProvider
import subscription.SubscriptionStatus

/** Restoring a purchase: by e-mail (typed, or Google's), through Firestore, then checked with the server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server = MockWebServer()

    @After fun tearDown() {
        stopLocalServer(server)
        resetAppGlobals()
    }

    private fun restoreByEmail(email: String): String {
        val activity = hostActivity()
        val dialog = SignInFragment()
        dialog.show(activity.supportFragmentManager, "sign_in")
        idleMain()
        dialog.requireView().findViewById<EditText>(R.id.et_email).setText(email)
        dialog.requireView().findViewById<View>(R.id.btn_sign_in_email).performClick()
        waitFor { dialog.requireView().findViewById<TextView>(R.id.tv_result).text.isNotEmpty() }
        return dialog.requireView().findViewById<TextView>(R.id.tv_result).text.toString()
    }

    private fun status() = runBlocking { koinGet<StringProvider>().observeStatus().first() }

    private fun paidBy(email: String, invoiceId: String) {
        FirebaseFirestore.getInstance().collection("users").add(mapOf("email" to email, "invoiceId" to invoiceId))
    }

    @Test fun aPurchaseFoundByEmailIsRestoredOnceTheServerConfirmsIt() {
        startApp()
        useLocalServer(server)
        paidBy("restore@example.com", "inv-r2")
        server.enqueue(MockResponse().setBody("""{"status":true,"result":{"subscription":{"status":"A"}}}"""))
        assertEquals("Your subscription is restored", restoreByEmail("restore@example.com"))
        assertEquals(SubscriptionStatus.ACTIVE, status())
        assertEquals("/api/payment/bluesnap-apk/order", server.takeRequest().path)
    }

    @Test fun aFoundPurchaseTheServerDoesNotConfirmStaysInactive() {
        startApp()
        paidBy("lapsed@example.com", "inv-old")
        assertEquals("No active subscription was found for this account", restoreByEmail("lapsed@example.com"))
        assertEquals(SubscriptionStatus.INACTIVE, status())
    }

    @Test fun anUnknownEmailRestoresNothing() {
        startApp()
        useLocalServer(server)
        assertEquals("No active subscription was found for this account", restoreByEmail("nobody@example.com"))
        assertEquals(SubscriptionStatus.NONE, status())
        assertEquals(0, server.requestCount)
    }

    @Test fun googleSignInStartsGooglesAccountPicker() {
        startApp()
        val activity = hostActivity()
        val dialog = SignInFragment()
        dialog.show(activity.supportFragmentManager, "sign_in")
        idleMain()
        dialog.requireView().findViewById<View>(R.id.btn_sign_in_google).performClick()
        idleMain()
        assertNotNull(shadowOf(activity).nextStartedActivityForResult?.intent)
    }
}
