// Stand-in for IronSource's banner view (see IronSource.kt): an empty frame.
package com.ironsource.mediationsdk

import android.app.Activity
import android.widget.FrameLayout
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

class IronSourceBannerLayout(activity: Activity, val size: ISBannerSize) : FrameLayout(activity) {
    var listener: LevelPlayBannerListener? = null
        private set

    fun setLevelPlayBannerListener(listener: LevelPlayBannerListener?) { this.listener = listener }
}
