// Stand-ins for IronSource's LevelPlay listener interfaces (see IronSource.kt).
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

interface LevelPlayBannerListener {
    fun onAdLoaded(adInfo: AdInfo?)
    fun onAdLoadFailed(ironSourceError: IronSourceError?)
    fun onAdClicked(adInfo: AdInfo?)
    fun onAdScreenPresented(adInfo: AdInfo?)
    fun onAdScreenDismissed(adInfo: AdInfo?)
    fun onAdLeftApplication(adInfo: AdInfo?)
}

interface LevelPlayInterstitialListener {
    fun onAdReady(data: AdInfo?)
    fun onAdLoadFailed(error: IronSourceError?)
    fun onAdOpened(adInfo: AdInfo?)
    fun onAdClosed(adInfo: AdInfo?)
    fun onAdShowSucceeded(adInfo: AdInfo?)
    fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?)
    fun onAdClicked(adInfo: AdInfo?)
}

interface LevelPlayRewardedVideoListener {
    fun onAdAvailable(adInfo: AdInfo?)
    fun onAdUnavailable()
    fun onAdOpened(adInfo: AdInfo?)
    fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?)
    fun onAdClosed(adInfo: AdInfo?)
    fun onAdRewarded(placement: Placement?, adInfo: AdInfo?)
    fun onAdClicked(placement: Placement?, adInfo: AdInfo?)
}
