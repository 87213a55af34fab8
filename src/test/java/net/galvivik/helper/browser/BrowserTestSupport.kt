package net.galvivik.helper.browser

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.ads.AdsService
import app.di.ScreensModule
import app.di.ServicesModule
import app.di.UtilsModule
import com.example.savefromNew.R
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The ad service is built on another branch: until it joins the build, tests give a silent one. */
object NoAds : AdsService {
    val rewardedShown = MutableStateFlow(false)
    var rewardedAvailable = false
    override fun loadInterstitial(primary: CoroutineScope) = Unit
    override fun initIronSource(activity: Activity, mediaEventListener: LifecycleCoroutineScope) = Unit
    override fun showBanner(activity: FragmentActivity, mediaEventListener: FrameLayout) = Unit
    override fun showRewardedVideo() = Unit
    override fun isRewardedVideoAvailable() = rewardedAvailable
    override fun addInterstitialCloseCallback(param: app.startup.ShowDialogsOnceAction) = Unit
    override fun destroyBanner() = Unit
    override fun onPause(activity: Activity) = Unit
    override fun onResume(activity: Activity) = Unit
    override fun observeRewardedShown() = rewardedShown
}

/** Starts Koin with the app's aggregates (as KoinSetup does) and points its one client at [server]. */
fun startAppKoin(server: MockWebServer, baseUrl: String = server.url("/").toString()) {
    val app = RuntimeEnvironment.getApplication()
    startKoin {
        androidContext(app)
        modules(
            ScreensModule, ServicesModule, UtilsModule, zh.StatusModule,
            jn.statusModule(FlutterEngine(app).dartExecutor.binaryMessenger),
            module { single<AdsService> { NoAds } },
        )
    }
    // Every named host is answered by the local server.
    val toLocal = Interceptor { chain ->
        val request = chain.request()
        if (request.url.host == "127.0.0.1" || request.url.host == "localhost") return@Interceptor chain.proceed(request)
        val url = request.url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(request.newBuilder().url(url).build())
    }
    loadKoinModules(module {
        single { OkHttpClient.Builder().addInterceptor(toLocal).build() }
        single(named("api_base_url")) { baseUrl }
    })
}

fun startActivity(): ActivityController<FragmentActivity> =
    Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()

fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
