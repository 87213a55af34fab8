/*
 * Both commands are one-shot: opening the paywall and closing each run once.
 */
package jl

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

interface DisableAdsView : MvpView {
    @OneExecution
    fun openPaywall(redirectFrom: String)

    @OneExecution
    fun closeDialog()
}
