package net.galvivik.helper.subscription

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.di.PluginsModule
import app.di.ScreensModule
import app.di.ServicesModule
import app.di.UtilsModule
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.runBlocking
import model.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subscription.SubscriptionRepositoryImpl

/** Starts the app's Koin modules as app.firestore.KoinSetup lists them. */
fun startAppKoin(): Application {
    val app = RuntimeEnvironment.getApplication()
    startKoin {
        androidContext(app)
        modules(
            ScreensModule, ServicesModule, UtilsModule,
            module(moduleDeclaration = PluginsModule(FlutterEngine(app).dartExecutor.binaryMessenger)),
        )
    }
    return app
}

/** Points the app's HTTP client at [server]: every named host goes to the local server instead. */
fun useLocalServer(server: MockWebServer) {
    val local = Interceptor { chain ->
        val request = chain.request()
        val url = request.url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(request.newBuilder().url(url).build())
    }
    loadKoinModules(module { single { OkHttpClient.Builder().addInterceptor(local).build() } })
}

inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

fun storeCredentials(credentials: Credentials, subscribed: Boolean) = runBlocking {
    koinGet<DataStore<Preferences>>().edit {
        it[SubscriptionRepositoryImpl.invoiceIdKey] = credentials.invoiceId
        it[SubscriptionRepositoryImpl.userEmailKey] = credentials.email
        it[SubscriptionRepositoryImpl.subscriptionStatusKey] = subscribed
    }
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Waits, running the main looper, until [done] holds (flows run on real IO threads too). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idleMain()
        Thread.sleep(10)
    }
}

fun hostActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
