/*
 * Holds the player menu's one view command, kept last-only so that a view that reattaches gets the
 * current setting.
 */
package app.playermenu

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

interface PlayerMenuView : MvpView {
    @AddToEndSingle
    fun setBackgroundListening(enabled: Boolean)
}
