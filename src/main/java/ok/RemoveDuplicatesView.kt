package ok

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

interface RemoveDuplicatesView : MvpView {
    @OneExecution
    fun showDevelopmentMessage()

    @OneExecution
    fun close()
}

interface DuplicatesInDevelopmentView : MvpView
