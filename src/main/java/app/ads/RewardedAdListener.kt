/*
 * Listens to rewarded-video SDK events for IronSourceAds, and only closing the ad has an effect.
 * It briefly raises the stored rewarded-shown flag, which observers of observeRewardedShown see,
 * and records an analytics event.
 */
package app.ads

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RewardedAdListener(
    val ironSourceAds: IronSourceAds,
    val scope: CoroutineScope,
) : LevelPlayRewardedVideoListener {
    override fun onAdAvailable(adInfo: AdInfo?) {
    }

    override fun onAdUnavailable() {
    }

    override fun onAdOpened(adInfo: AdInfo?) {
    }

    override fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        with(ironSourceAds) {
            // Marks the rewarded video as shown, waits a second, then hands over to the "not shown" flow.
            rewardedStore.createFlow(true).onEach { delay(1000L) }
                .flatMapConcat { rewardedStore.createFlow(false) }
                .launchIn(scope)

            analytics.track("ads_rewarded_viewed", emptyMap())
        }
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
    }

    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
    }
}
