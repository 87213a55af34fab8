package ok

import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import zalnovel.CommandViewState

class RemoveDuplicatesViewState : CommandViewState<RemoveDuplicatesView>(), RemoveDuplicatesView {
    override fun showDevelopmentMessage() = command("showDevelopmentMessage", Once::class.java) { it.showDevelopmentMessage() }
    override fun close() = command("close", Once::class.java) { it.close() }
}

class DuplicatesInDevelopmentViewState : MvpViewState<DuplicatesInDevelopmentView>(), DuplicatesInDevelopmentView
