/*
 * Records each setBackgroundListening call as a command before touching any view, forwards it to
 * every attached view, then lets the strategy settle the queue.
 */
package app.playermenu;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Moxy view state for PlayerMenuView: each call is recorded and replayed to views that attach later. */
public final class PlayerMenuViewState extends MvpViewState<PlayerMenuView> implements PlayerMenuView {

    @Override
    public void setBackgroundListening(boolean enabled) {
        SetBackgroundListeningCommand command = new SetBackgroundListeningCommand(enabled);
        viewCommands.beforeApply(command);
        // With no view attached, the command stays recorded and is applied when a view attaches.
        if (hasNotView()) return;
        for (PlayerMenuView view : views) {
            view.setBackgroundListening(enabled);
        }
        viewCommands.afterApply(command);
    }

    public final class SetBackgroundListeningCommand extends ViewCommand<PlayerMenuView> {
        public final boolean enabled;

        SetBackgroundListeningCommand(boolean enabled) {
            // AddToEndSingleStrategy first drops any earlier command of this class. After calls
            // with true and then false, only false is replayed.
            super("setBackgroundListening", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PlayerMenuView mvpView) {
            mvpView.setBackgroundListening(enabled);
        }
    }
}
