// Stand-in for the IronSource ads SDK (not served by any registry): no ad network is reachable,
// so every load is reported to the listeners as failed (no fill) and nothing is ever shown.
package com.ironsource.mediationsdk

import android.app.Activity
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener

object IronSource {
    enum class AD_UNIT { BANNER, INTERSTITIAL, REWARDED_VIDEO }

    private val noFill get() = IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show")
    private var interstitialListener: LevelPlayInterstitialListener? = null
    private var rewardedListener: LevelPlayRewardedVideoListener? = null
    var initializedAppKey: String? = null
        private set

    /**
     * Only records the app key and ignores the activity and ad units, whereas IronSource's init
     * starts the SDK for those units.
     */
    @JvmStatic fun init(activity: Activity, appKey: String, vararg adUnits: AD_UNIT) { initializedAppKey = appKey }
    @JvmStatic fun setLevelPlayInterstitialListener(listener: LevelPlayInterstitialListener?) { interstitialListener = listener }
    @JvmStatic fun setLevelPlayRewardedVideoListener(listener: LevelPlayRewardedVideoListener?) {
        rewardedListener = listener
        listener?.onAdUnavailable()
    }
    @JvmStatic fun loadInterstitial() { interstitialListener?.onAdLoadFailed(noFill) }
    @JvmStatic fun showInterstitial() { interstitialListener?.onAdShowFailed(noFill, null) }
    @JvmStatic fun isRewardedVideoAvailable(): Boolean = false
    @JvmStatic fun showRewardedVideo() { rewardedListener?.onAdShowFailed(noFill, null) }
    @JvmStatic fun createBanner(activity: Activity, size: ISBannerSize) = IronSourceBannerLayout(activity, size)
    @JvmStatic fun loadBanner(banner: IronSourceBannerLayout?) { banner?.listener?.onAdLoadFailed(noFill) }
    @JvmStatic fun destroyBanner(banner: IronSourceBannerLayout?) { banner?.setLevelPlayBannerListener(null) }
    @JvmStatic fun onPause(activity: Activity) = Unit
    @JvmStatic fun onResume(activity: Activity) = Unit
}
