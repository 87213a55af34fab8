/*
 * Each method wraps its arguments in a command, hands it to the command queue, applies it to every
 * attached view and then tells the queue it was applied. The strategy of each command decides what
 * the queue keeps: the latest of each show command stays, and one-shot commands are dropped once
 * they have run.
 */
package jk;

import java.util.List;
import kk.PlaylistItemUi;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Moxy view state for PlayListView: each call is recorded and replayed to views that attach later. */
public final class PlayListViewState extends MvpViewState<PlayListView> implements PlayListView {

    @Override
    public void showProgress(boolean visible) {
        ShowProgressCommand command = new ShowProgressCommand(visible);
        // beforeApply comes first so the command is queued even when no view is attached; with the
        // single strategy it also removes the previous showProgress command.
        viewCommands.beforeApply(command);
        // Returning before afterApply leaves the command in the queue, so a view that attaches
        // later still gets it.
        if (hasNotView()) return;
        for (PlayListView view : views) {
            view.showProgress(visible);
        }
        // For this strategy afterApply changes nothing, so the command stays for later views.
        viewCommands.afterApply(command);
    }

    /**
     * There is one command class per method because the single strategy matches earlier commands
     * by class, so each show method keeps only its own latest entry.
     */
    public final class ShowProgressCommand extends ViewCommand<PlayListView> {
        public final boolean visible;

        ShowProgressCommand(boolean visible) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PlayListView mvpView) {
            mvpView.showProgress(visible);
        }
    }

    @Override
    public void showTitle(String title) {
        ShowTitleCommand command = new ShowTitleCommand(title);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PlayListView view : views) {
            view.showTitle(title);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowTitleCommand extends ViewCommand<PlayListView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PlayListView mvpView) {
            mvpView.showTitle(title);
        }
    }

    @Override
    public void showPlaylist(int currentIndex, List<PlaylistItemUi> items) {
        ShowPlaylistCommand command = new ShowPlaylistCommand(currentIndex, items);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PlayListView view : views) {
            view.showPlaylist(currentIndex, items);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowPlaylistCommand extends ViewCommand<PlayListView> {
        public final int currentIndex;
        /**
         * The list is stored as given, with no copy, so a replay shows whatever the list holds at
         * that time.
         */
        public final List<PlaylistItemUi> items;

        ShowPlaylistCommand(int currentIndex, List<PlaylistItemUi> items) {
            super("showPlaylist", AddToEndSingleStrategy.class);
            this.currentIndex = currentIndex;
            this.items = items;
        }

        @Override
        public void apply(PlayListView mvpView) {
            mvpView.showPlaylist(currentIndex, items);
        }
    }

    @Override
    public void sendResult(String requestKey) {
        SendResultCommand command = new SendResultCommand(requestKey);
        // A one-shot command waits in the queue while no view is attached, and afterApply removes
        // it once it has been applied, so the result is sent at most once.
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PlayListView view : views) {
            view.sendResult(requestKey);
        }
        viewCommands.afterApply(command);
    }

    public final class SendResultCommand extends ViewCommand<PlayListView> {
        public final String requestKey;

        SendResultCommand(String requestKey) {
            super("sendResult", OneExecutionStateStrategy.class);
            this.requestKey = requestKey;
        }

        @Override
        public void apply(PlayListView mvpView) {
            mvpView.sendResult(requestKey);
        }
    }

    @Override
    public void close() {
        // Closing takes the same one-shot path as sendResult: it reaches one set of attached views
        // and is then forgotten.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PlayListView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public final class CloseCommand extends ViewCommand<PlayListView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlayListView mvpView) {
            mvpView.close();
        }
    }
}
