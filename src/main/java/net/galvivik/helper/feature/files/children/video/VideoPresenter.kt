/*
 * Adds a convert mode to the video page of the files list. A toolbar action carrying an item
 * position turns the mode on with that item selected; the convert action passes the selection to
 * onConvertClick, which either converts at once, or keeps the paths in pendingConvert and then
 * shows a rewarded video or opens the paywall. A later rewarded-shown emission runs the kept
 * conversion, and a status stream mirrors a running conversion into the progress bar. A null
 * selection ends the mode, and toolbarData shows the convert toolbar only while it is on.
 */
package net.galvivik.helper.feature.files.children.video

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import app.ads.AdsService
import app.convert.di.ConvertStatusUseCase
import app.convert.di.StartConvertUseCase
import app.files.subscribe.SubscribeFileItemsUseCase
import app.main.FileListHolder
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.presenterScope
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import subscription.StringProvider
import subscription.SubscriptionStatus
import toolbar.ToolbarData

/**
 * Page 1 of the files tab. Its convert mode (the item menu's "Convert to MP3") selects videos and
 * converts them to MP3 in the background: at once with an active subscription, otherwise after a
 * rewarded video, which the conversion paywall also offers.
 */
class VideoPresenter(
    context: Context,
    fileListHolder: FileListHolder,
    subscribeFileItems: SubscribeFileItemsUseCase,
    analytics: AnalyticsTracker,
    private val startConvert: StartConvertUseCase,
    private val convertStatus: ConvertStatusUseCase,
    private val ads: AdsService,
    private val subscription: StringProvider,
) : BaseMediaPresenter(
    context, fileListHolder, subscribeFileItems, analytics,
    SubscribeFileItemsUseCase.Screen.AllFiles, "video", 1, R.string.files_empty_videos
) {
    /**
     * Set only by enable_convert_mode and reset when setSelection receives null; toolbarData reads
     * it to choose the convert toolbar.
     */
    private var convertMode = false
    /**
     * Mirrors the latest subscription status; it stays false until the status flow first emits, so
     * an early convert tap takes the ad or paywall path.
     */
    private var isSubscribed = false
    /** Paths waiting for a rewarded video. */
    private var pendingConvert: Set<String>? = null

    /**
     * A getter, so the list is rebuilt from the base ACTIONS on every access, with the two actions
     * onToolbarAction handles here appended.
     */
    override val actions get() = ACTIONS + listOf("enable_convert_mode", "convert")

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscription.observeStatus().onEach { isSubscribed = it == SubscriptionStatus.ACTIVE }.launchIn(presenterScope)
        // Only true emissions count, and with nothing pending the emission does nothing.
        ads.observeRewardedShown().filter { it }.onEach { pendingConvert?.let(::convert) }.launchIn(presenterScope)
        convertStatus.createFlow()
            .onEach { status ->
                viewState.setProgressVisible(status is ConvertStatusUseCase.Running)
                // Any non-Running status hides the progress, but the status text is only pushed
                // while a conversion runs.
                if (status is ConvertStatusUseCase.Running) viewState.showConvertStatus(status)
            }
            .launchIn(presenterScope)
    }

    override fun onToolbarAction(action: String, bundle: Bundle) {
        when (action) {
            "enable_convert_mode" -> items.getOrNull(bundle.getInt("bundle_key_position", -1))?.let {
                convertMode = true
                setSelection(mutableSetOf(it.path))
            }
            "convert" -> selectedItems?.takeIf { it.isNotEmpty() }?.toSet()?.let(::onConvertClick)
            else -> super.onToolbarAction(action, bundle)
        }
    }

    private fun onConvertClick(paths: Set<String>) {
        if (isSubscribed) return convert(paths)
        // Kept in both the ad and the paywall branch and replaced by the next click; only a
        // rewarded-shown emission consumes it.
        pendingConvert = paths
        if (ads.isRewardedVideoAvailable()) {
            ads.showRewardedVideo()
        } else {
            viewState.runWithFragmentManager {
                SubscriptionPricesDialog.newInstance("subscription_try_conversion_click").show(this, null)
            }
        }
    }

    private fun convert(paths: Set<String>) {
        // Cleared first so a further rewarded-shown emission does not start the same conversion
        // again.
        pendingConvert = null
        // Clears the selection on each emission of the convert flow.
        startConvert.createFlow(paths).onEach { clearSelection() }.launchIn(presenterScope)
    }

    override fun setSelection(selection: MutableSet<String>?) {
        // Only null leaves convert mode; an empty set keeps it on.
        if (selection == null) convertMode = false
        super.setSelection(selection)
    }

    /**
     * With convert mode on and a selection present, shows a back icon, a count title (three
     * selected paths format files_selected with 3) and the convert, select-all and unselect-all
     * items; otherwise defers to the base toolbar.
     */
    override fun toolbarData(selection: Set<String>?): ToolbarData =
        if (convertMode && selection != null) {
            ToolbarData(
                R.drawable.ic_files_back, context.getString(R.string.files_selected, selection.size),
                setOf(R.id.action_convert, R.id.action_select_all, R.id.action_unselect_all), position
            )
        } else super.toolbarData(selection)
}
