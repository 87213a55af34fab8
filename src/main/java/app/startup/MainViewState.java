package app.startup;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import app.main.CountState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for MainView: each call is recorded as a command, forwarded to the attached
 * views, and replayed by its strategy to views that attach later.
 */
public final class MainViewState extends MvpViewState<MainView> implements MainView {

    @Override
    public void hideDialog() {
        HideDialogCommand command = new HideDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.hideDialog();
        }
        viewCommands.afterApply(command);
    }

    public final class HideDialogCommand extends ViewCommand<MainView> {

        HideDialogCommand() {
            super("hideDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideDialog();
        }
    }

    @Override
    public void showDialogById(int id) {
        ShowDialogByIdCommand command = new ShowDialogByIdCommand(id);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showDialogById(id);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowDialogByIdCommand extends ViewCommand<MainView> {
        public final int id;

        ShowDialogByIdCommand(int id) {
            super("showDialogById", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showDialogById(id);
        }
    }

    @Override
    public void showFragment(DialogFragment fragment) {
        ShowFragmentCommand command = new ShowFragmentCommand(fragment);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showFragment(fragment);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowFragmentCommand extends ViewCommand<MainView> {
        public final DialogFragment fragment;

        ShowFragmentCommand(DialogFragment fragment) {
            super("showFragment", OneExecutionStateStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showFragment(fragment);
        }
    }

    @Override
    public void clearScreen() {
        ClearScreenCommand command = new ClearScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.clearScreen();
        }
        viewCommands.afterApply(command);
    }

    public final class ClearScreenCommand extends ViewCommand<MainView> {

        ClearScreenCommand() {
            super("clearScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.clearScreen();
        }
    }

    @Override
    public void showSnackbarMessage(int resId) {
        ShowSnackbarMessageCommand command = new ShowSnackbarMessageCommand(resId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showSnackbarMessage(resId);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowSnackbarMessageCommand extends ViewCommand<MainView> {
        public final int resId;

        ShowSnackbarMessageCommand(int resId) {
            super("showSnackbarMessage", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showSnackbarMessage(resId);
        }
    }

    @Override
    public void showTwoTextMessage(String header, String description) {
        ShowTwoTextMessageCommand command = new ShowTwoTextMessageCommand(header, description);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showTwoTextMessage(header, description);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowTwoTextMessageCommand extends ViewCommand<MainView> {
        public final String header;
        public final String description;

        ShowTwoTextMessageCommand(String header, String description) {
            super("showTwoTextMessage", OneExecutionStateStrategy.class);
            this.header = header;
            this.description = description;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showTwoTextMessage(header, description);
        }
    }

    @Override
    public void runWithFragmentManager(Function1<? super FragmentManager, Unit> action) {
        RunWithFragmentManagerCommand command = new RunWithFragmentManagerCommand(action);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.runWithFragmentManager(action);
        }
        viewCommands.afterApply(command);
    }

    public final class RunWithFragmentManagerCommand extends ViewCommand<MainView> {
        public final Function1<? super FragmentManager, Unit> action;

        RunWithFragmentManagerCommand(Function1<? super FragmentManager, Unit> action) {
            super("runWithFragmentManager", OneExecutionStateStrategy.class);
            this.action = action;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.runWithFragmentManager(action);
        }
    }

    @Override
    public void startExternalIntent(Intent intent) {
        StartExternalIntentCommand command = new StartExternalIntentCommand(intent);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.startExternalIntent(intent);
        }
        viewCommands.afterApply(command);
    }

    public final class StartExternalIntentCommand extends ViewCommand<MainView> {
        public final Intent intent;

        StartExternalIntentCommand(Intent intent) {
            super("startExternalIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.startExternalIntent(intent);
        }
    }

    @Override
    public void showDisableAdsDialog(Function1<? super FragmentManager, Unit> action) {
        ShowDisableAdsDialogCommand command = new ShowDisableAdsDialogCommand(action);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showDisableAdsDialog(action);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowDisableAdsDialogCommand extends ViewCommand<MainView> {
        public final Function1<? super FragmentManager, Unit> action;

        ShowDisableAdsDialogCommand(Function1<? super FragmentManager, Unit> action) {
            super("showDisableAdsDialog", OneExecutionStateStrategy.class);
            this.action = action;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showDisableAdsDialog(action);
        }
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.setButtonEnabled(isEnabled);
        }
        viewCommands.afterApply(command);
    }

    public final class SetButtonEnabledCommand extends ViewCommand<MainView> {
        public final boolean isEnabled;

        SetButtonEnabledCommand(boolean isEnabled) {
            super("setButtonEnabled", OneExecutionStateStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setButtonEnabled(isEnabled);
        }
    }

    @Override
    public void showRetry() {
        ShowRetryCommand command = new ShowRetryCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showRetry();
        }
        viewCommands.afterApply(command);
    }

    public final class ShowRetryCommand extends ViewCommand<MainView> {

        ShowRetryCommand() {
            super("showRetry", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showRetry();
        }
    }

    @Override
    public void showTabAt(int id) {
        ShowTabAtCommand command = new ShowTabAtCommand(id);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showTabAt(id);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowTabAtCommand extends ViewCommand<MainView> {
        public final int id;

        ShowTabAtCommand(int id) {
            super("showTabAt", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showTabAt(id);
        }
    }

    @Override
    public void restoreState(Bundle inState, String key) {
        RestoreStateCommand command = new RestoreStateCommand(inState, key);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.restoreState(inState, key);
        }
        viewCommands.afterApply(command);
    }

    public final class RestoreStateCommand extends ViewCommand<MainView> {
        public final Bundle inState;
        public final String key;

        RestoreStateCommand(Bundle inState, String key) {
            super("restoreState", OneExecutionStateStrategy.class);
            this.inState = inState;
            this.key = key;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.restoreState(inState, key);
        }
    }

    @Override
    public void openScreenWithArgs(Bundle args, String screen, boolean isClearBack) {
        OpenScreenWithArgsCommand command = new OpenScreenWithArgsCommand(args, screen, isClearBack);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.openScreenWithArgs(args, screen, isClearBack);
        }
        viewCommands.afterApply(command);
    }

    public final class OpenScreenWithArgsCommand extends ViewCommand<MainView> {
        public final Bundle args;
        public final String screen;
        public final boolean isClearBack;

        OpenScreenWithArgsCommand(Bundle args, String screen, boolean isClearBack) {
            super("openScreenWithArgs", OneExecutionStateStrategy.class);
            this.args = args;
            this.screen = screen;
            this.isClearBack = isClearBack;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openScreenWithArgs(args, screen, isClearBack);
        }
    }

    @Override
    public void setProgressVisible(boolean show) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(show);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.setProgressVisible(show);
        }
        viewCommands.afterApply(command);
    }

    public final class SetProgressVisibleCommand extends ViewCommand<MainView> {
        public final boolean show;

        SetProgressVisibleCommand(boolean show) {
            super("setProgressVisible", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setProgressVisible(show);
        }
    }

    @Override
    public void setLoadingState(boolean loading) {
        SetLoadingStateCommand command = new SetLoadingStateCommand(loading);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.setLoadingState(loading);
        }
        viewCommands.afterApply(command);
    }

    public final class SetLoadingStateCommand extends ViewCommand<MainView> {
        public final boolean loading;

        SetLoadingStateCommand(boolean loading) {
            super("setLoadingState", OneExecutionStateStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setLoadingState(loading);
        }
    }

    @Override
    public void showMessageQueue(CountState state) {
        ShowMessageQueueCommand command = new ShowMessageQueueCommand(state);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showMessageQueue(state);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowMessageQueueCommand extends ViewCommand<MainView> {
        public final CountState state;

        ShowMessageQueueCommand(CountState state) {
            super("showMessageQueue", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showMessageQueue(state);
        }
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    public final class ShowEmptyStateCommand extends ViewCommand<MainView> {

        ShowEmptyStateCommand() {
            super("showEmptyState", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showEmptyState();
        }
    }
}
