/*
 * Implements PlayerSpeedView by turning each call into a command object. The command is offered to
 * viewCommands, applied to every attached view, and then reported back as applied. showSpeed keeps
 * the latest speed for views that attach later; close and onDismissed are delivered once.
 */
package app.files.dialogs;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Moxy view state for PlayerSpeedView: each call is recorded and replayed to views that attach later. */
public final class PlayerSpeedViewState extends MvpViewState<PlayerSpeedView> implements PlayerSpeedView {

    @Override
    public void showSpeed(float speed) {
        ShowSpeedCommand command = new ShowSpeedCommand(speed);
        // beforeApply lets the command's strategy queue it, so it is recorded even when no view is
        // attached.
        viewCommands.beforeApply(command);
        // With no view, the command waits in the queue for the next view. afterApply is skipped,
        // so a one-time command is not dropped before it has run.
        if (hasNotView()) return;
        for (PlayerSpeedView view : views) {
            view.showSpeed(speed);
        }
        // afterApply lets the strategy keep or drop the command now that the views have it.
        viewCommands.afterApply(command);
    }

    public final class ShowSpeedCommand extends ViewCommand<PlayerSpeedView> {
        /**
         * The stored speed is what a later apply replays.
         */
        public final float speed;

        ShowSpeedCommand(float speed) {
            // AddToEndSingleStrategy replaces any earlier ShowSpeedCommand, so only the last speed
            // replays: after 1.0 then 1.5, a new view gets 1.5.
            super("showSpeed", AddToEndSingleStrategy.class);
            this.speed = speed;
        }

        @Override
        public void apply(PlayerSpeedView mvpView) {
            mvpView.showSpeed(speed);
        }
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PlayerSpeedView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public final class CloseCommand extends ViewCommand<PlayerSpeedView> {

        CloseCommand() {
            // Removed after it runs, so a reattached view is not closed again.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlayerSpeedView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void onDismissed() {
        OnDismissedCommand command = new OnDismissedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PlayerSpeedView view : views) {
            view.onDismissed();
        }
        viewCommands.afterApply(command);
    }

    public final class OnDismissedCommand extends ViewCommand<PlayerSpeedView> {

        OnDismissedCommand() {
            // Also one-time, so a view that attaches later does not get the dismissal again.
            super("onDismissed", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlayerSpeedView mvpView) {
            mvpView.onDismissed();
        }
    }
}
