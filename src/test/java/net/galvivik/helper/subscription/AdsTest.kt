/*
 * Checks the ads gate through IronSourceAds. Counting interstitial load failures shows whether the
 * SDK was started and asked to load. The rewarded-shown flow shows the short window that a closed
 * rewarded video opens.
 */
package net.galvivik.helper.subscription

import android.os.Looper
import androidx.lifecycle.lifecycleScope
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.ads.AdsService
import app.ads.IronSourceAds
import app.ads.RewardedAdListener
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import model.Credentials
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ads run only while the subscription is not active; a watched rewarded video opens the gate briefly. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @After fun tearDown() = resetAppGlobals()

    /**
     * Returns how many load-failure callbacks fired after init and one interstitial load. The
     * idle, the sleep and the second idle let both main-looper work and background work finish.
     */
    private fun interstitialLoadsAfterInit(): Int {
        val activity = hostActivity()
        val ads = koinGet<AdsService>() as IronSourceAds
        var loadsFailed = 0
        ads.loadFailedCallbacks.add { loadsFailed++ }
        ads.initIronSource(activity, activity.lifecycleScope)
        ads.loadInterstitial(activity.lifecycleScope)
        idleMain()
        Thread.sleep(200)
        idleMain()
        return loadsFailed
    }

    @Test fun withoutASubscriptionTheAdsSdkStartsAndLoads() {
        startApp()
        // The stand-in SDK has no fill, so the load is reported as failed.
        assertEquals(1, interstitialLoadsAfterInit())
    }

    @Test fun anActiveSubscriptionKeepsAdsOff() {
        startApp()
        // With an active stored subscription no load is attempted, so no failure is reported.
        storeCredentials(Credentials("inv-1", "a@example.com"), subscribed = true)
        assertEquals(0, interstitialLoadsAfterInit())
    }

    @Test fun aWatchedRewardedVideoOpensTheGateForASecond() {
        startApp()
        val activity = hostActivity()
        val ads = koinGet<AdsService>() as IronSourceAds
        val seen = mutableListOf<Boolean>()
        // The flow must emit false first, then true after onAdClosed, then false again once a
        // second of main-looper time has passed.
        ads.observeRewardedShown().onEach { seen += it }.launchIn(activity.lifecycleScope)
        waitFor { seen.isNotEmpty() }
        RewardedAdListener(ads, activity.lifecycleScope).onAdClosed(null)
        waitFor { seen.lastOrNull() == true }
        // idleFor advances the main looper's clock by one second, which runs the delayed reset of
        // the gate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { seen.last() == false }
        assertEquals(listOf(false, true, false), seen)
    }
}
