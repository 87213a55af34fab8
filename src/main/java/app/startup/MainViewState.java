/*
 * Implements MainView by turning every call into a command object that Moxy's view-state machinery
 * records, forwards to each attached view, and then keeps or drops according to its strategy.
 * Every method follows the same order: build the command, call beforeApply, return early when no
 * view is attached, call the method on each view, then call afterApply. Most commands use
 * OneExecutionStateStrategy, so an action issued while the screen is detached waits and runs once
 * on attach. The downloads badge and ad setup use AddToEndSingleStrategy and are replayed to every
 * view that attaches later.
 */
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
    public void selectFirstNavigationItem() {
        SelectFirstNavigationItemCommand command = new SelectFirstNavigationItemCommand();
        // beforeApply must come first. For a one-execution command it appends the command to the
        // queue, so a call made while no view is attached is not lost.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so the queued command stays until a view attaches. Moxy
        // then applies it and runs afterApply, which removes it.
        if (hasNotView()) return;
        // Every attached view gets the call, but the command itself is recorded only once, however
        // many views there are.
        for (MainView view : views) {
            view.selectFirstNavigationItem();
        }
        // For one-execution commands afterApply removes the command again, so a view attaching
        // later does not see it a second time.
        viewCommands.afterApply(command);
    }

    public final class SelectFirstNavigationItemCommand extends ViewCommand<MainView> {

        SelectFirstNavigationItemCommand() {
            super("selectFirstNavigationItem", OneExecutionStateStrategy.class);
        }

        /**
         * apply is what Moxy calls when it replays the queue to a newly attached view.
         */
        @Override
        public void apply(MainView mvpView) {
            mvpView.selectFirstNavigationItem();
        }
    }

    @Override
    public void selectNavigationItem(int id) {
        // The id is a menu item id, as when the download button passes R.id.navigation_browser. It
        // is captured in the command, so a deferred call selects the same item.
        SelectNavigationItemCommand command = new SelectNavigationItemCommand(id);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.selectNavigationItem(id);
        }
        viewCommands.afterApply(command);
    }

    public final class SelectNavigationItemCommand extends ViewCommand<MainView> {
        /**
         * Public and final, so a queued command carries the value unchanged until it is applied.
         */
        public final int id;

        SelectNavigationItemCommand(int id) {
            super("selectNavigationItem", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.selectNavigationItem(id);
        }
    }

    @Override
    public void showFragment(DialogFragment fragment) {
        // The command holds this DialogFragment instance, so a call made while detached shows that
        // same object once a view attaches.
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
    public void reopenPlayer() {
        ReopenPlayerCommand command = new ReopenPlayerCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.reopenPlayer();
        }
        viewCommands.afterApply(command);
    }

    public final class ReopenPlayerCommand extends ViewCommand<MainView> {

        ReopenPlayerCommand() {
            super("reopenPlayer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.reopenPlayer();
        }
    }

    @Override
    public void checkNavigationItem(int resId) {
        // Like selectNavigationItem, this is one-execution, so it is not reapplied to a view that
        // attaches after it has run.
        CheckNavigationItemCommand command = new CheckNavigationItemCommand(resId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.checkNavigationItem(resId);
        }
        viewCommands.afterApply(command);
    }

    public final class CheckNavigationItemCommand extends ViewCommand<MainView> {
        public final int resId;

        CheckNavigationItemCommand(int resId) {
            super("checkNavigationItem", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.checkNavigationItem(resId);
        }
    }

    @Override
    public void openMediaFile(String uri, String path) {
        // Both strings are passed through untouched. The command keeps the pair, so a deferred
        // open gets the uri and path from the same call.
        OpenMediaFileCommand command = new OpenMediaFileCommand(uri, path);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.openMediaFile(uri, path);
        }
        viewCommands.afterApply(command);
    }

    public final class OpenMediaFileCommand extends ViewCommand<MainView> {
        public final String uri;
        public final String path;

        OpenMediaFileCommand(String uri, String path) {
            super("openMediaFile", OneExecutionStateStrategy.class);
            this.uri = uri;
            this.path = path;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openMediaFile(uri, path);
        }
    }

    @Override
    public void runWithFragmentManager(Function1<? super FragmentManager, Unit> action) {
        // The lambda is stored, not run here, and is handed to each view's runWithFragmentManager.
        // When no view is attached, it waits and reaches the next view that attaches instead of
        // being dropped.
        RunWithFragmentManagerCommand command = new RunWithFragmentManagerCommand(action);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.runWithFragmentManager(action);
        }
        viewCommands.afterApply(command);
    }

    public final class RunWithFragmentManagerCommand extends ViewCommand<MainView> {
        /**
         * The stored lambda stays reachable for as long as the command stays queued.
         */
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
        // The field keeps a reference to this Intent, not a copy, until the command is applied.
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
        // As with runWithFragmentManager, the action is only stored and passed on. The view state
        // itself never invokes it.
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
    public void setNavigationBarVisible(boolean isEnabled) {
        // A one-execution command: setNavigationBarVisible(false) is applied to the attached views
        // and then dropped, so a view that attaches later does not receive false.
        SetNavigationBarVisibleCommand command = new SetNavigationBarVisibleCommand(isEnabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.setNavigationBarVisible(isEnabled);
        }
        viewCommands.afterApply(command);
    }

    public final class SetNavigationBarVisibleCommand extends ViewCommand<MainView> {
        public final boolean isEnabled;

        SetNavigationBarVisibleCommand(boolean isEnabled) {
            super("setNavigationBarVisible", OneExecutionStateStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setNavigationBarVisible(isEnabled);
        }
    }

    @Override
    public void finishScreen() {
        // If the screen is detached, finishScreen waits in the queue and runs once when a view
        // attaches.
        FinishScreenCommand command = new FinishScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.finishScreen();
        }
        viewCommands.afterApply(command);
    }

    public final class FinishScreenCommand extends ViewCommand<MainView> {

        FinishScreenCommand() {
            super("finishScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.finishScreen();
        }
    }

    @Override
    public void openPlaylistItem(int id) {
        // One-execution commands queue in call order. openPlaylistItem(3) then openPlaylistItem(5)
        // while detached applies 3 and then 5 on attach.
        OpenPlaylistItemCommand command = new OpenPlaylistItemCommand(id);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.openPlaylistItem(id);
        }
        viewCommands.afterApply(command);
    }

    public final class OpenPlaylistItemCommand extends ViewCommand<MainView> {
        public final int id;

        OpenPlaylistItemCommand(int id) {
            super("openPlaylistItem", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openPlaylistItem(id);
        }
    }

    @Override
    public void deliverFragmentResult(Bundle inState, String key) {
        // The Bundle and key are held as given. A deferred delivery passes that same Bundle object
        // to the view once it attaches.
        DeliverFragmentResultCommand command = new DeliverFragmentResultCommand(inState, key);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.deliverFragmentResult(inState, key);
        }
        viewCommands.afterApply(command);
    }

    public final class DeliverFragmentResultCommand extends ViewCommand<MainView> {
        public final Bundle inState;
        public final String key;

        DeliverFragmentResultCommand(Bundle inState, String key) {
            super("deliverFragmentResult", OneExecutionStateStrategy.class);
            this.inState = inState;
            this.key = key;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.deliverFragmentResult(inState, key);
        }
    }

    @Override
    public void openScreenWithArgs(Bundle args, String screen, boolean isClearBack) {
        // All three arguments travel in one command, so a deferred navigation keeps its args,
        // screen name and isClearBack flag together.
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
    public void showPermissionsDialog(boolean show) {
        // Both show and hide go through this one command. When detached, the calls queue and
        // replay in order, so show then hide ends with hide applied last.
        ShowPermissionsDialogCommand command = new ShowPermissionsDialogCommand(show);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showPermissionsDialog(show);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowPermissionsDialogCommand extends ViewCommand<MainView> {
        public final boolean show;

        ShowPermissionsDialogCommand(boolean show) {
            super("showPermissionsDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showPermissionsDialog(show);
        }
    }

    @Override
    public void launchPermissionRequest(boolean loading) {
        // The loading flag is kept with the command. Like the other one-execution calls, it is
        // applied once and then dropped.
        LaunchPermissionRequestCommand command = new LaunchPermissionRequestCommand(loading);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.launchPermissionRequest(loading);
        }
        viewCommands.afterApply(command);
    }

    public final class LaunchPermissionRequestCommand extends ViewCommand<MainView> {
        public final boolean loading;

        LaunchPermissionRequestCommand(boolean loading) {
            super("launchPermissionRequest", OneExecutionStateStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.launchPermissionRequest(loading);
        }
    }

    @Override
    public void showDownloadsBadge(CountState state) {
        // AddToEndSingleStrategy removes any earlier badge command before adding this one, so only
        // the latest state is kept and replayed. Example: states A then B while detached leave
        // only B, which the next attached view receives.
        ShowDownloadsBadgeCommand command = new ShowDownloadsBadgeCommand(state);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.showDownloadsBadge(state);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowDownloadsBadgeCommand extends ViewCommand<MainView> {
        public final CountState state;

        ShowDownloadsBadgeCommand(CountState state) {
            super("showDownloadsBadge", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showDownloadsBadge(state);
        }
    }

    @Override
    public void initAds() {
        // Also AddToEndSingle: the command stays in the queue after afterApply, so each view that
        // attaches later gets initAds once. Repeated calls collapse to a single queued command.
        InitAdsCommand command = new InitAdsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (MainView view : views) {
            view.initAds();
        }
        viewCommands.afterApply(command);
    }

    public final class InitAdsCommand extends ViewCommand<MainView> {

        InitAdsCommand() {
            super("initAds", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.initAds();
        }
    }
}
