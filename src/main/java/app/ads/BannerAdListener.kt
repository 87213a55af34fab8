/*
 * Handles banner SDK events for an IronSourceAds instance, and only a successful load has an
 * effect: it reports an analytics event and then detaches itself from the banner layout, so later
 * loads of that layout go unreported.
 */
package app.ads

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

class BannerAdListener(val adManager: IronSourceAds) : LevelPlayBannerListener {
    override fun onAdLoaded(adInfo: AdInfo?) {
        adManager.analytics.track("ads_banner_show", emptyMap())
        adManager.bannerLayout?.setLevelPlayBannerListener(null)
    }

    override fun onAdLoadFailed(ironSourceError: IronSourceError?) {
    }

    override fun onAdClicked(adInfo: AdInfo?) {
    }

    override fun onAdScreenPresented(adInfo: AdInfo?) {
    }

    override fun onAdScreenDismissed(adInfo: AdInfo?) {
    }

    override fun onAdLeftApplication(adInfo: AdInfo?) {
    }
}
