/*
 * Drives the interstitial lifecycle for IronSourceAds. A ready ad is shown at once, so
 * loadInterstitial means load-and-show, and opening and closing are tracked in analytics. Close
 * and load-failure events fan out to the callback lists held by IronSourceAds.
 */
package app.ads

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener

class InterstitialAdListener(val adManager: IronSourceAds) : LevelPlayInterstitialListener {
    override fun onAdReady(data: AdInfo?) {
        IronSource.showInterstitial()
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        adManager.loadFailedCallbacks.forEach { it.invoke() }
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        adManager.analytics.track("ads_interstitial_show", emptyMap())
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        // Callbacks run in the order they were added, before the close event is tracked.
        adManager.closeCallbacks.forEach { it.invoke() }
        adManager.analytics.track("ads_interstitial_close", emptyMap())
    }

    override fun onAdShowSucceeded(adInfo: AdInfo?) {
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
    }

    override fun onAdClicked(adInfo: AdInfo?) {
    }
}
