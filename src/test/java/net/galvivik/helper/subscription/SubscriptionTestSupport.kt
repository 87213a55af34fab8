/*
 * Shared helpers for the subscription tests. They reach the app's Koin objects, its DataStore and
 * the in-memory Firestore, and they point the payment and geo calls at a test's MockWebServer
 * through BackendStandIn.localServer. They also pump Robolectric's main looper while waiting for
 * work done on other threads. startApp must come first in a test, because koinGet needs the Koin
 * that App.onCreate starts and later writes should follow the start-up refresh.
 */
package net.galvivik.helper.subscription

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import backends.BackendStandIn
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.Credentials
import okhttp3.mockwebserver.MockWebServer
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subscription.SubscriptionRepositoryImpl

/**
 * The app as Android starts it (App.onCreate starts Koin through KoinSetup and refreshes the
 * subscription status), once that start-up refresh has stored its answer.
 */
fun startApp(): Application {
    val app = RuntimeEnvironment.getApplication()
    // Getting the application runs App.onCreate, which starts Koin, so koinGet already works here.
    val dataStore = koinGet<DataStore<Preferences>>()
    // The flag is absent until the start-up refresh stores it, so a non-null value marks the
    // refresh as done. If it is never stored, waitFor fails after 30 seconds.
    waitFor { runBlocking { dataStore.data.first()[SubscriptionRepositoryImpl.subscriptionStatusKey] } != null }
    return app
}

/** Points the payment and geo back ends at [server] (for this test only: see stopLocalServer). */
fun useLocalServer(server: MockWebServer) {
    BackendStandIn.localServer = server.url("/")
}

fun stopLocalServer(server: MockWebServer) {
    // Cleared before shutdown, so requests made after the test get BackendStandIn's own replies
    // instead of a closed port.
    BackendStandIn.localServer = null
    server.shutdown()
}

/**
 * Resolves from the global Koin context by reified type. GlobalContext.get() throws if Koin was
 * never started, so startApp must run first.
 */
inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

fun storeCredentials(credentials: Credentials, subscribed: Boolean) = runBlocking {
    koinGet<DataStore<Preferences>>().edit {
        it[SubscriptionRepositoryImpl.invoiceIdKey] = credentials.invoiceId
        it[SubscriptionRepositoryImpl.userEmailKey] = credentials.email
        // All three keys are written in one edit, so a reader never sees the credentials without
        // the flag.
        it[SubscriptionRepositoryImpl.subscriptionStatusKey] = subscribed
    }
}

/**
 * Runs only the tasks already posted to the main looper. Tasks that other threads post later need
 * another call, which waitFor makes.
 */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Waits, running the main looper, until [done] holds (flows run on real IO threads too). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        // The cap is 30 seconds. A condition that never holds ends with check's
        // IllegalStateException, "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        idleMain()
        // The 10 ms pause gives background threads time to make progress between polls.
        Thread.sleep(10)
    }
}

fun hostActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

/**
 * Turns a remote feature switch on. The in-memory Firestore outlives a test, so each switch is one
 * document, which the test turns off again (update enabled=false) when it ends.
 */
fun switchFeatureOn(name: String): DocumentReference {
    val features = FirebaseFirestore.getInstance().collection("features")
    // Reads result at once, relying on the in-memory Firestore completing its tasks right away. A
    // task that is not yet complete makes result throw.
    val existing = features.whereEqualTo("name", name).get().result.documents.firstOrNull()
    // A document already made for this name is reused rather than adding a second one, so a switch
    // that one test turned off is turned on again by the next.
    val switch = existing?.let { features.document(it.id) } ?: features.add(mapOf("name" to name)).result
    switch.update(mapOf("enabled" to true))
    return switch
}
