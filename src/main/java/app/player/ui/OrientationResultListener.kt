/*
 * Handles fragment results by key. The orientation key refreshes the orientation lock and bar
 * visibility from the presenter's portrait, video and collapsed state. The draggable key
 * re-enables the controller. Other keys and the bundle are ignored.
 */
package app.player.ui

import android.os.Bundle

class OrientationResultListener(
    private val fragment: PlayerFragment
) : (String, Bundle) -> Any? {
    override fun invoke(key: String, bundle: Bundle) {
        val p = fragment.presenter
        when (key) {
            "request_key_update_orientation" -> {
                p.viewState.updateOrientationLock(p.isPortrait(), p.isVideo())
                p.viewState.setBarsVisible(
                    p.isPortrait(),
                    p.isPortrait() && p.collapsed
                )
            }
            "request_key_update_behavior_draggable" -> {
                p.viewState.setControllerEnabled(true)
            }
        }
    }
}
