package net.galvivik.helper.feature.update.presentation

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.flow.launchIn
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope
import permissions.PermissionsManager
import updatedomain.AppUpdater
import updatedomain.DownloadUseCase
import updateview.UpdateView

@InjectViewState
internal class UpdatePresenter(
	private val context: Context,
	private val analytics: AnalyticsTracker,
	private val scope: PermissionsManager,
	val appUpdater: AppUpdater,
	val downloadUseCase: DownloadUseCase,
	bundle: Bundle
) : MvpPresenter<UpdateView>() {

	/**
	 * A missing extra gives an empty url rather than null.
	 */
	val url = bundle.getString("extra_url").orEmpty()

	override fun onDestroy() {
		downloadUseCase.clear().launchIn(presenterScope)
	}

	override fun onFirstViewAttach() {
		// This runs only on the first view attach, so recreating the activity does not log the
		// event again.
		analytics.logEvent("app_outdated_show")
	}
}
