/*
 * Records and relays every ConvertView call so that a screen attached later still gets the calls
 * it missed. Each public method wraps its call in a matching command object, lets the inherited
 * command queue (viewCommands) store or replace it under that command's strategy, and then calls
 * every attached view. Commands stay queued while no view is attached, and the framework replays
 * them through each command's apply method when a view attaches. The queue decides what is kept:
 * the setVisible commands keep only their latest instance, while exit, close and the show commands
 * run once and are then dropped.
 */
package app.convert;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Acts as the ConvertView the presenter talks to; the real views are held in the inherited views
 * collection.
 */
public final class ConvertViewState extends MvpViewState<ConvertView> implements ConvertView {

    @Override
    public final void setVisiblePreparing() {
        SetVisiblePreparingCommand setVisiblePreparingCommand = new SetVisiblePreparingCommand();
        // The command is queued before any view is touched, so a call made while the screen is
        // detached is still remembered for replay.
        this.viewCommands.beforeApply(setVisiblePreparingCommand);
        // With no view attached, afterApply is skipped: the command stays in the queue until a
        // view attaches.
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.setVisiblePreparing();
            }
            // afterApply runs only after every attached view has received the call, so the
            // strategy can drop commands that must not be replayed.
            this.viewCommands.afterApply(setVisiblePreparingCommand);
        }
    }

    @Override
    public final void exit() {
        ExitCommand exitCommand = new ExitCommand();
        // The same queue-then-deliver order as setVisiblePreparing; only the strategy of
        // ExitCommand differs.
        this.viewCommands.beforeApply(exitCommand);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.exit();
            }
            // For this one-execution command, afterApply removes it from the queue, so a view that
            // attaches later does not exit again.
            this.viewCommands.afterApply(exitCommand);
        }
    }

    @Override
    public final void setVisiblePause() {
        SetVisiblePauseCommand setVisiblePauseCommand = new SetVisiblePauseCommand();
        // Queuing this pause state displaces the previous SetVisiblePauseCommand, so at most one
        // of its kind waits for replay.
        this.viewCommands.beforeApply(setVisiblePauseCommand);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.setVisiblePause();
            }
            this.viewCommands.afterApply(setVisiblePauseCommand);
        }
    }

    @Override
    public final void setVisibleRunning() {
        SetVisibleRunningCommand setVisibleRunningCommand = new SetVisibleRunningCommand();
        this.viewCommands.beforeApply(setVisibleRunningCommand);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.setVisibleRunning();
            }
            this.viewCommands.afterApply(setVisibleRunningCommand);
        }
    }

    @Override
    public final void setVisibleError() {
        SetVisibleErrorCommand setVisibleErrorCommand = new SetVisibleErrorCommand();
        this.viewCommands.beforeApply(setVisibleErrorCommand);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.setVisibleError();
            }
            this.viewCommands.afterApply(setVisibleErrorCommand);
        }
    }

    @Override
    public final void setVisiblePending() {
        SetVisiblePendingCommand setVisiblePendingCommand = new SetVisiblePendingCommand();
        this.viewCommands.beforeApply(setVisiblePendingCommand);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.setVisiblePending();
            }
            this.viewCommands.afterApply(setVisiblePendingCommand);
        }
    }

    @Override
    public final void setVisibleConverting() {
        // The setVisible methods each build their own command class, so they do not displace one
        // another. All that remain in the queue are replayed in the order they were last issued.
        SetVisibleConvertingCommand setVisibleConvertingCommand = new SetVisibleConvertingCommand();
        this.viewCommands.beforeApply(setVisibleConvertingCommand);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.setVisibleConverting();
            }
            this.viewCommands.afterApply(setVisibleConvertingCommand);
        }
    }

    public final class SetVisiblePreparingCommand extends ViewCommand<ConvertView> {
        public SetVisiblePreparingCommand() {
            // AddToEndSingleStrategy removes any earlier command of this class and appends the new
            // one, so repeated calls leave one copy at the end of the queue.
            super("setVisiblePreparing", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.setVisiblePreparing();
        }
    }

    public final class ExitCommand extends ViewCommand<ConvertView> {
        public ExitCommand() {
            // OneExecutionStateStrategy keeps the command only until it has reached a view once;
            // if issued while detached, it runs on the next attach and is then removed.
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.exit();
        }
    }

    public final class SetVisiblePauseCommand extends ViewCommand<ConvertView> {
        public SetVisiblePauseCommand() {
            super("setVisiblePause", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.setVisiblePause();
        }
    }

    public final class SetVisibleRunningCommand extends ViewCommand<ConvertView> {
        public SetVisibleRunningCommand() {
            super("setVisibleRunning", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.setVisibleRunning();
        }
    }

    public final class SetVisibleErrorCommand extends ViewCommand<ConvertView> {
        public SetVisibleErrorCommand() {
            super("setVisibleError", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.setVisibleError();
        }
    }

    public final class SetVisiblePendingCommand extends ViewCommand<ConvertView> {
        public SetVisiblePendingCommand() {
            super("setVisiblePending", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.setVisiblePending();
        }
    }

    public final class SetVisibleConvertingCommand extends ViewCommand<ConvertView> {
        public SetVisibleConvertingCommand() {
            // The string passed to the constructor is the command's tag and matches the method
            // name it replays.
            super("setVisibleConverting", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.setVisibleConverting();
        }
    }
    @Override
    public final void showPaused() {
        ShowPausedCommand command = new ShowPausedCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.showPaused();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public final class ShowPausedCommand extends ViewCommand<ConvertView> {
        public ShowPausedCommand() {
            // One-execution, so rotating or re-attaching the screen does not repeat the paused
            // notice.
            super("showPaused", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.showPaused();
        }
    }

    @Override
    public final void showResumed() {
        ShowResumedCommand command = new ShowResumedCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.showResumed();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public final class ShowResumedCommand extends ViewCommand<ConvertView> {
        public ShowResumedCommand() {
            super("showResumed", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.showResumed();
        }
    }

    @Override
    public final void showRetried() {
        ShowRetriedCommand command = new ShowRetriedCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.showRetried();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public final class ShowRetriedCommand extends ViewCommand<ConvertView> {
        public ShowRetriedCommand() {
            super("showRetried", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.showRetried();
        }
    }

    @Override
    public final void close() {
        CloseCommand command = new CloseCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (ConvertView convertView : this.views) {
                convertView.close();
            }
            this.viewCommands.afterApply(command);
        }
    }

    public final class CloseCommand extends ViewCommand<ConvertView> {
        public CloseCommand() {
            // One-execution, so a closed screen is not told to close again when a new view
            // attaches.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ConvertView convertView) {
            convertView.close();
        }
    }
}
