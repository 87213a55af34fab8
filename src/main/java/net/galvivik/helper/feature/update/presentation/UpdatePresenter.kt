/*
 * Keeps the update URL taken from the bundle and the collaborators that UpdateActivity uses for
 * the download. It logs an analytics event when first shown and runs downloadUseCase.clear() when
 * destroyed.
 */
package net.galvivik.helper.feature.update.presentation

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
	val context: Context,
	val analytics: AnalyticsTracker,
	val permissionsManager: PermissionsManager,
	val appUpdater: AppUpdater,
	val downloadUseCase: DownloadUseCase,
	bundle: Bundle
) : MvpPresenter<UpdateView>() {

	/**
	 * Falls back to an empty string when extra_url is absent.
	 */
	val url = bundle.getString("extra_url").orEmpty()

	override fun onDestroy() {
		// presenterScope is cancelled right after onDestroy, so the clean-up runs in its own scope.
		downloadUseCase.clear().launchIn(CoroutineScope(Dispatchers.IO))
	}

	/**
	 * This runs once per presenter, so the event is logged once even if the activity is recreated.
	 */
	override fun onFirstViewAttach() {
		analytics.logEvent("app_outdated_show")
	}
}
