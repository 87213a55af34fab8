/*
 * Shows the settings screen's download path with a storage icon and updates it when the path
 * dialog returns a result. It also mirrors the subscription status into the view. The stored path
 * and the returned path both go through the same icon rule.
 */
package net.galvivik.helper.browser.settings

import analytics.AnalyticsTracker
import com.example.savefromNew.R
import fragmentresult.handleFragmentResults
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import settings.SettingsView
import storage.Storage
import subscription.StringProvider
import subscription.SubscriptionStatus

class SettingsPresenter(
        private val analytics: AnalyticsTracker,
        private val statusSource: StringProvider,
        private val storage: Storage
) : MvpPresenter<SettingsView>() {

    override fun onFirstViewAttach() {
        viewState.showDownloadPath(
                getDownloadPathIconId(storage.getDownloadPath()),
                storage.getDownloadPath()
        )

        // Registers a handler for the download path request key, and gives the view's
        // setFragmentResultListener as the way to attach it.
        handleFragmentResults {
            addHandler("request_key_download_path_changed") { result ->
                val path = result.getString("result_key_download_path", "").let {
                    // An empty or missing result, or the bare storage root, falls back to the
                    // default download path. For example, a result holding only the root shows the
                    // default path instead.
                    if (it.isEmpty() || it == storage.getExternalStorageRoot()) {
                        storage.getDefaultDownloadPath()
                    } else {
                        it
                    }
                }

                viewState.showDownloadPath(getDownloadPathIconId(path), path)
            }
            listenerSetter = viewState::setFragmentResultListener
        }

        // Each emitted status re-renders the flag, so the flag is true only while the latest
        // status is INACTIVE.
        statusSource.observeStatus()
                .onEach { viewState.showInactiveStatus(it == SubscriptionStatus.INACTIVE) }
                .launchIn(presenterScope)

        analytics.track("settings_open", emptyMap())
    }

    private fun getDownloadPathIconId(path: String): Int {
        // The phone icon is chosen when the path starts with the external storage root;
        // any other path gets the SD card icon.
        val isPhoneDirectory = path.startsWith(storage.getExternalStorageRoot(), false)

        // The prefix match is case-sensitive, so a path that differs from the root only in letter
        // case gets the SD card icon.
        return if (isPhoneDirectory) {
            R.drawable.ic_download_path_phone
        } else {
            R.drawable.ic_download_path_sdcard
        }
    }
}
