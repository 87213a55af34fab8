package net.galvivik.helper.subscription

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import model.Credentials
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import subscription.StringProvider
import subscription.SubscriptionStatus

/** The start-up refresh: the stored purchase is verified with the payment server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // until App is in the build
class SubscriptionStatusTest {
    private val server = MockWebServer()

    @After fun tearDown() {
        server.shutdown()
        resetAppGlobals()
    }

    private fun refreshedStatus() = runBlocking { koinGet<StringProvider>().updates().first() }

    @Test fun aPurchaseTheServerConfirmsMakesTheAppSubscribed() {
        startAppKoin()
        useLocalServer(server)
        server.enqueue(MockResponse().setBody("""{"status":true,"result":{"subscription":{"status":"A"}}}"""))
        storeCredentials(Credentials("inv-1", "a@example.com"), subscribed = false)

        assertEquals(SubscriptionStatus.ACTIVE, refreshedStatus())
        val request = server.takeRequest()
        assertEquals("/api/payment/bluesnap-apk/order", request.path)
        assertTrue(request.body.readUtf8().contains("invoiceId=inv-1"))
    }

    @Test fun theUnpaidStandInTakesAStoredFlagAway() {
        startAppKoin()
        storeCredentials(Credentials("inv-1", "a@example.com"), subscribed = true)
        assertEquals(SubscriptionStatus.INACTIVE, refreshedStatus())
    }

    @Test fun serverErrorsLeaveTheSubscriptionInactive() {
        startAppKoin()
        useLocalServer(server)
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("not json"))
        storeCredentials(Credentials("inv-1", "a@example.com"), subscribed = true)
        assertEquals(SubscriptionStatus.INACTIVE, refreshedStatus())
        assertEquals(2, server.requestCount)
    }

    @Test fun robokassaSubscriptionIsCheckedWhenBluesnapHasNone() {
        startAppKoin()
        useLocalServer(server)
        server.enqueue(MockResponse().setBody("""{"status":false,"result":{"subscription":{"status":""}}}"""))
        server.enqueue(MockResponse().setBody("""{"success":true,"subscription":{"active":true,"email":"a@example.com","id":"inv-1"}}"""))
        storeCredentials(Credentials("inv-1", "a@example.com"), subscribed = false)
        assertEquals(SubscriptionStatus.ACTIVE, refreshedStatus())
        server.takeRequest()
        assertEquals("/api/v1/subscription/inv-1?email=a%40example.com", server.takeRequest().path)
    }

    @Test fun withoutAPurchaseNothingIsAskedAndTheStatusIsNone() {
        startAppKoin()
        useLocalServer(server)
        assertEquals(SubscriptionStatus.NONE, refreshedStatus())
        assertEquals(0, server.requestCount)
    }
}
