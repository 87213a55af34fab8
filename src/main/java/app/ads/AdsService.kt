/*
 * Declares the ads operations that screens call: SDK initialisation, interstitial loading, banner
 * placement and removal, rewarded videos, lifecycle forwarding, and a Flow of whether a rewarded
 * video was just shown.
 */
package app.ads

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.startup.ShowDialogsOnceAction

interface AdsService {
    fun loadInterstitial(primary: CoroutineScope)
    /**
     * The scope argument bounds how long the implementation keeps watching for the states that
     * trigger initialisation.
     */
    fun initIronSource(activity: Activity, mediaEventListener: LifecycleCoroutineScope)
    fun showBanner(activity: FragmentActivity, bannerContainer: FrameLayout)
    fun showRewardedVideo()
    fun isRewardedVideoAvailable(): Boolean
    fun addInterstitialCloseCallback(callback: ShowDialogsOnceAction)
    fun destroyBanner()
    fun onPause(activity: Activity)
    fun onResume(activity: Activity)
    fun observeRewardedShown(): Flow<Boolean>
}
