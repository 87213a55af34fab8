/*
 * Shared helpers for the browser tests. useLocalServer re-points the app's Koin-held OkHttp
 * client, Retrofit and named base URL at a MockWebServer. startApp builds MainActivity through
 * Robolectric with media permissions granted and the main looper drained, browser finds the
 * BrowserFragment by its tag, and waitFor polls a condition while running the main looper.
 * useLocalServer copies the Retrofit already registered in Koin, so it must run after App.onCreate
 * has started Koin and before the code under test resolves its client.
 */
package net.galvivik.helper.browser

import android.Manifest
import android.content.Intent
import android.os.Looper
import backends.BackendStandIn
import browser.BrowserFragment
import http.httpModule
import net.galvivik.helper.main.MainActivity
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import retrofit2.Retrofit

/**
 * Points the app's one client (started by App.onCreate) at [server]: every named host is answered
 * by it, the payment and geo back ends still by their stand-in; [baseUrl] is the page-info service.
 */
fun useLocalServer(server: MockWebServer, baseUrl: String = server.url("/").toString()) {
    val toLocal = Interceptor { chain ->
        val request = chain.request()
        if (request.url.host == "127.0.0.1" || request.url.host == "localhost") return@Interceptor chain.proceed(request)
        val url = request.url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(request.newBuilder().url(url).build())
    }
    // OkHttp runs application interceptors in the order they are added, so BackendStandIn sees
    // each request before toLocal rewrites it.
    val client = OkHttpClient.Builder().addInterceptor(BackendStandIn()).addInterceptor(toLocal).build()
    // The start-up has already built the app's Retrofit: a copy takes the local client and base URL.
    val retrofit = GlobalContext.get().get<Retrofit>().newBuilder().baseUrl(baseUrl).client(client).build()
    // Overridden, the app's own singles leave Koin's registry, and stopKoin would not drop what they hold
    // for the next test's start.
    httpModule.mappings.values.forEach { it.dropAll() }
    // These singles override the app's own, so anything resolved from Koin after this call gets
    // the local client, base URL and Retrofit.
    loadKoinModules(module {
        single { client }
        single(named("api_base_url")) { baseUrl }
        single { retrofit }
    })
}

/** The app as it starts (storage granted): MainActivity, whose browser tab opens first. */
fun startApp(intent: Intent? = null): ActivityController<MainActivity> {
    // The permissions are granted before the activity is built, so its first creation already sees
    // them.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
    )
    val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
    else Robolectric.buildActivity(MainActivity::class.java, intent)
    // setup() takes the activity through create, start, resume and visible; idling the main looper
    // then runs the fragment transactions and other work posted during start-up.
    return controller.setup().also { shadowOf(Looper.getMainLooper()).idle() }
}

val ActivityController<MainActivity>.browser
    get() = get().supportFragmentManager.findFragmentByTag("browser_tag") as BrowserFragment

/**
 * Gives the condition 10 seconds. The deadline check runs before each idle, so a condition already
 * true costs nothing, and a timeout fails with an IllegalStateException naming what was awaited.
 * The 20 ms sleep lets background threads progress between main-looper passes.
 */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
