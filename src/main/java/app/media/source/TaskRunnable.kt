/*
 * Runs one of several actions on the target object, chosen by kind, which also fixes the type the
 * target is cast to. Kind 0 asks a LoadingPeriod's callback to load unless the period is released,
 * and kind 2 calls h() on its target. Kind 3 fetches a loader for a native ad on its first run
 * only, then loads or reports an init failure. Any other kind, 1 included, goes to
 * MyTargetContentProvider.a.
 */
package app.media.source

import com.google.android.material.timepicker.d_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.p_2
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.my.target.common.MyTargetContentProvider

class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val period = target as LoadingPeriod
                if (!period.released) {
                    period.callback!!.onLoadRequested(period)
                }
            }
            2 -> (target as d_2).h()
            3 -> {
                val ad = target as LevelPlayNativeAd
                // compareAndSet lets only the first run for this ad look up the loader and build
                // its Placement; later runs reuse whatever ad.d already holds, null included.
                if (ad.g.compareAndSet(false, true)) {
                    val loader = p_2.o().i()
                    ad.d = loader
                    if (loader != null) {
                        loader.a(ad)
                        ad.b = Placement(p_2.o().o(ad.a))
                    }
                }
                val d = ad.d
                if (d != null) {
                    d.a(ad.b)
                } else {
                    ad.c?.onAdLoadFailed(ad, ErrorBuilder.buildInitFailedError("init() has failed", "Native Ad"))
                }
            }
            else -> MyTargetContentProvider.a(target as MyTargetContentProvider)
        }
    }
}
