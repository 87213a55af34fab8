/*
 * Registers the main view model and presenter, intent events, permission helpers, app info and
 * Android system services in one Koin module.
 */
package app.di

import android.app.AlarmManager
import android.content.ClipboardManager
import android.content.Context
import android.net.wifi.WifiManager
import app.main.AppInfo
import app.main.MainViewModel
import app.main.IntentEvents
import org.koin.dsl.module
import permissions.PermissionRequester
import permissions.PermissionsChecker

val ServicesModule = module {

    factory { MainViewModel() }
    // MainPresenterDefinition supplies the factory body, so each request builds a fresh presenter.
    factory(definition = MainPresenterDefinition())
    // single keeps one IntentEvents for all who inject it, unlike the factories.
    single { IntentEvents() }
    factory { PermissionsChecker() }
    factory { PermissionRequester(get()) }

    single { AppInfo() }
    // Needs a Context binding in the same Koin application; each service is fetched once, then
    // reused.
    single { get<Context>().getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    single { get<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    single { get<Context>().getSystemService(Context.WIFI_SERVICE) as WifiManager }
    single { get<Context>().contentResolver }
}
