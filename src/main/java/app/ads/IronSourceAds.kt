/*
 * Wraps the static IronSource SDK behind AdsService. Initialisation and interstitial loading are
 * gated by a subscription-status flow, banners are created on each call inside a given container,
 * and rewarded-video state is read back from preferences. The SDK listeners receive this instance
 * and reach into its public fields: the banner layout, close callbacks and load-failure callbacks.
 */
package app.ads

import analytics.AnalyticsTracker
import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.example.savefromNew.R
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.startup.ShowDialogsOnceAction
import subscription.StringProvider
import subscription.SubscriptionStatus

class IronSourceAds(
    val rewardedStore: RewardedShownStore,
    val rewardedAvailability: RewardedAvailability,
    val analytics: AnalyticsTracker,
    val lifecycleSource: StringProvider,
) : AdsService {
    /**
     * Holds the banner from the latest showBanner call; destroyBanner releases it and resets the
     * field to null.
     */
    var bannerLayout: IronSourceBannerLayout? = null
    /**
     * Filled by addInterstitialCloseCallback and run by InterstitialAdListener on every close;
     * entries stay registered.
     */
    val closeCallbacks = ArrayList<() -> Unit>()
    val loadFailedCallbacks = ArrayList<() -> Unit>()

    override fun observeRewardedShown(): Flow<Boolean> = rewardedAvailability.createFlow()

    override fun showRewardedVideo() = IronSource.showRewardedVideo()

    override fun isRewardedVideoAvailable(): Boolean = IronSource.isRewardedVideoAvailable()

    override fun destroyBanner() {
        IronSource.destroyBanner(bannerLayout)
        bannerLayout = null
    }

    override fun initIronSource(activity: Activity, mediaEventListener: LifecycleCoroutineScope) {
        executeWhenSubscribed(mediaEventListener) {
            // This block runs once per qualifying status emission, so each run initialises the SDK
            // again and replaces both listeners.
            IronSource.init(
                activity,
                activity.getString(R.string.iron_source_key),
                IronSource.AD_UNIT.BANNER,
                IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO
            )
            IronSource.setLevelPlayInterstitialListener(InterstitialAdListener(this))
            IronSource.setLevelPlayRewardedVideoListener(RewardedAdListener(this, mediaEventListener))
        }
    }

    override fun showBanner(activity: FragmentActivity, bannerContainer: FrameLayout) {
        // Each call creates a new layout and overwrites the field, so destroyBanner can reach only
        // the newest banner.
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER)
        bannerLayout?.setLevelPlayBannerListener(BannerAdListener(this))
        bannerContainer.addView(bannerLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        IronSource.loadBanner(bannerLayout)
    }

    override fun loadInterstitial(primary: CoroutineScope) {
        executeWhenSubscribed(primary) {
            IronSource.loadInterstitial()
        }
    }

    override fun addInterstitialCloseCallback(callback: ShowDialogsOnceAction) {
        closeCallbacks.add(callback)
    }

    override fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    override fun onResume(activity: Activity) {
        IronSource.onResume(activity)
    }

    // Runs the action for every subscription state that is not ACTIVE.
    fun executeWhenSubscribed(mediaEventListener: CoroutineScope, action: () -> Unit) {
        // distinctUntilChanged runs before the filter, so non-ACTIVE states that are separated by
        // ACTIVE repeat: the emissions X, ACTIVE, X run the action twice, while X, X runs it once.
        // Collection lasts until the given scope is cancelled.
        lifecycleSource.observeStatus().distinctUntilChanged()
            .filter { state -> state != SubscriptionStatus.ACTIVE }
            .onEach { action() }
            .launchIn(mediaEventListener)
    }
}
