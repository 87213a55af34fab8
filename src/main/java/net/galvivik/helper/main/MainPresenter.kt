package net.galvivik.helper.main

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import analytics.AnalyticsTracker
import app.ads.AdsService
import app.main.IntentEvent
import app.main.IntentEvents
import app.startup.DialogProvider
import app.startup.MainView
import app.startup.ShowDialogsOnceAction
import app.startup.StartingDialogs
import com.example.savefromNew.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.tasks.await
import moxy.MvpPresenter
import moxy.presenterScope
import net.galvivik.helper.feature.update.domain.CheckUpdateUseCase
import net.galvivik.helper.feature.update.presentation.UpdateActivity
import permissions.PermissionsChecker
import repository.DownloadsRepository

class MainPresenter(
    val context: Context,
    val analytics: AnalyticsTracker,
    val permissionsChecker: PermissionsChecker,
    val intentEvents: IntentEvents,
    startingStates: StartingDialogs.States,
    val dialogProvider: DialogProvider,
    private val adsService: AdsService,
    private val downloadsRepository: DownloadsRepository,
    private val remoteConfig: FirebaseRemoteConfig,
    private val checkUpdateUseCase: CheckUpdateUseCase,
) : MvpPresenter<MainView>() {

    /** Open the files tab (true) or the documents screen (false). */
    var filesMode = true
    var intent: Intent? = null
    var startingDialogsShown = false
    /** The one collector of the intent events; a later grant or intent reuses it while it runs. */
    var intentEventsJob: Job? = null
    val startingDialogs = StartingDialogs(this, startingStates)

    override fun onFirstViewAttach() {
        viewState.initAds()
        // The files tab's badge follows the downloads under way.
        downloadsRepository.observeBadge().onEach { viewState.showDownloadsBadge(it) }.launchIn(presenterScope)
        checkVersion()
        adsService.loadInterstitial(presenterScope)
        adsService.addInterstitialCloseCallback(ShowDialogsOnceAction(this))
        // Selecting the first item opens the browser tab through the bar's listener.
        viewState.selectFirstNavigationItem()
        if (permissionsChecker.hasPermissions(context)) {
            onPermissionsGranted()
        } else {
            viewState.showPermissionsDialog(true)
        }
    }

    /** An outdated app opens the update screen with the new version's address from the remote config. */
    private fun checkVersion() {
        flow { remoteConfig.fetchAndActivate().await(); emit(remoteConfig.getString(UPDATE_DATA_KEY)) }
            .filter { it.isNotEmpty() }
            .flatMapConcat { checkUpdateUseCase.createFlow(it) }
            .onEach { viewState.startExternalIntent(Intent(context, UpdateActivity::class.java).putExtra("extra_url", it)) }
            .catch { }
            .launchIn(presenterScope)
    }

    fun onPermissionsResult(granted: Boolean) {
        // A refusal shows the dialog again, whose OK then leads to the app's settings.
        if (granted) onPermissionsGranted() else viewState.showPermissionsDialog(false)
    }

    private fun onPermissionsGranted() {
        handleIntent()
        if (intentEventsJob?.isActive != true) intentEventsJob = intentEvents.observe().onEach { onIntentEvent(it) }.launchIn(presenterScope)
    }

    /** Turns the intent the app was opened with into an event, once. */
    fun handleIntent() {
        val event = intent?.let(IntentEvent::from) ?: return
        intent = null
        intentEvents.send(event)
    }

    fun onIntentEvent(event: IntentEvent) {
        when (event) {
            is IntentEvent.OpenLink -> {
                viewState.checkNavigationItem(R.id.navigation_browser)
                viewState.openScreenWithArgs(bundleOf("argument_shared_link" to event.link), BROWSER_TAG, filesMode)
            }
            is IntentEvent.OpenMedia -> viewState.openMediaFile(event.uri, event.path)
        }
    }

    private companion object {
        const val BROWSER_TAG = "browser_tag"
        const val UPDATE_DATA_KEY = "update_data"
    }
}
