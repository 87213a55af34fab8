/*
 * Records each MediaPlayerView call as a command object and passes it on to the attached views, so
 * that a view attaching later can be restored to the player screen's current state. Each method
 * follows the same steps. It builds its command and hands it to the inherited viewCommands queue
 * through beforeApply. It returns early when no view is attached. Otherwise it calls the same
 * method on every view in views and then calls afterApply. The strategy class given to each
 * command's super call sets how the queue treats it: AddToEndSingleStrategy keeps only the newest
 * command of that kind, while OneExecutionStateStrategy keeps a command only until it has been
 * applied once.
 */
package app.player.ui;

import com.google.android.exoplayer2.ExoPlayer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Callers use this object as the view itself; Moxy's MvpViewState supplies the views set and the
 * viewCommands queue that every method below reads and edits.
 */
public final class PlayerViewState extends MvpViewState<MediaPlayerView> implements MediaPlayerView {

    /**
     * Both flags travel in one command, so a later call with any combination replaces the earlier
     * entry; for example (true, false) then (false, true) leaves only (false, true) for a
     * reattached view.
     */
    @Override
    public final void updateOrientationLock(boolean isPortrait, boolean isVideo) {
        UpdateOrientationCommand command = new UpdateOrientationCommand(isPortrait, isVideo);
        // beforeApply runs before the attached-view check so the command is queued even when no
        // view exists, and a view attaching afterwards still receives it from the queue.
        viewCommands.beforeApply(command);

        // With no view attached the method stops here; for a single-entry strategy the queued
        // command already holds the state a later view will get.
        if (hasNotView()) return;

        // Attached views get the call directly here rather than through the command's apply, which
        // is used only when the queue is replayed.
        for (MediaPlayerView view : views) {
            view.updateOrientationLock(isPortrait, isVideo);
        }

        // afterApply is reached only when at least one view has received the call.
        viewCommands.afterApply(command);
    }

    /**
     * Holds the arguments of one updateOrientationLock call so the call can be replayed on a view
     * that attaches later.
     */
    public final class UpdateOrientationCommand extends ViewCommand<MediaPlayerView> {
        public final boolean isPortrait;
        public final boolean isVideo;

        public UpdateOrientationCommand(boolean isPortrait, boolean isVideo) {
            // The tag names the command in the queue, and AddToEndSingleStrategy drops an earlier
            // queued command of this kind before appending this one at the end.
            super("updateOrientation", AddToEndSingleStrategy.class);
            this.isPortrait = isPortrait;
            this.isVideo = isVideo;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            // Replays the stored flags unchanged, in the same argument order as the original call.
            mvpView.updateOrientationLock(isPortrait, isVideo);
        }
    }

    /**
     * true followed by false leaves only the false command queued, so a reattached view sees the
     * next control disabled.
     */
    @Override
    public final void setNextEnabled(boolean enabled) {
        UpdateLandPlayerNextButtonCommand command = new UpdateLandPlayerNextButtonCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setNextEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued record of the latest flag passed to setNextEnabled.
     */
    public final class UpdateLandPlayerNextButtonCommand extends ViewCommand<MediaPlayerView> {
        public final boolean enabled;

        public UpdateLandPlayerNextButtonCommand(boolean enabled) {
            super("updateLandPlayerNextButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setNextEnabled(enabled);
        }
    }

    @Override
    public final void initCollapsedPlayer() {
        // Repeated calls collapse into one queued command placed at the latest call. For example,
        // initCollapsedPlayer, showPlaying, initCollapsedPlayer leaves showPlaying followed by initCollapsedPlayer for a
        // reattached view.
        InitCollapsePlayerCommand command = new InitCollapsePlayerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.initCollapsedPlayer();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields, so every instance replays the same call; between calls only its position in
     * the queue changes.
     */
    public final class InitCollapsePlayerCommand extends ViewCommand<MediaPlayerView> {
        public InitCollapsePlayerCommand() {
            super("initCollapsePlayer", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.initCollapsedPlayer();
        }
    }

    /**
     * Uses a command class separate from the one for setNextEnabled, so the previous and next
     * flags are kept as two queue entries and neither replaces the other.
     */
    @Override
    public final void setPreviousEnabled(boolean enabled) {
        UpdateLandPlayerPrevButtonCommand command = new UpdateLandPlayerPrevButtonCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setPreviousEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public final class UpdateLandPlayerPrevButtonCommand extends ViewCommand<MediaPlayerView> {
        public final boolean enabled;

        public UpdateLandPlayerPrevButtonCommand(boolean enabled) {
            super("updateLandPlayerPrevButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setPreviousEnabled(enabled);
        }
    }

    /**
     * Both strings are stored as given, with no null check, and are passed back unchanged when
     * replayed.
     */
    @Override
    public final void showMediaInfo(String title, String subTitle) {
        FullScreenSetTitleCommand command = new FullScreenSetTitleCommand(title, subTitle);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showMediaInfo(title, subTitle);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the latest pair of strings from showMediaInfo; the second field is named subtitle
     * while the method parameter is subTitle.
     */
    public final class FullScreenSetTitleCommand extends ViewCommand<MediaPlayerView> {
        public final String title;
        public final String subtitle;

        public FullScreenSetTitleCommand(String title, String subtitle) {
            super("fullScreenSetTitle", AddToEndSingleStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showMediaInfo(title, subtitle);
        }
    }

    /**
     * The speed rate arrives already formatted as a string, and only the newest string is kept for
     * a reattached view.
     */
    @Override
    public final void showSpeed(String speedRate) {
        UpdateDisplayingSpeedRateCommand command = new UpdateDisplayingSpeedRateCommand(speedRate);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showSpeed(speedRate);
        }

        viewCommands.afterApply(command);
    }

    public final class UpdateDisplayingSpeedRateCommand extends ViewCommand<MediaPlayerView> {
        public final String speedRate;

        public UpdateDisplayingSpeedRateCommand(String speedRate) {
            super("updateDisplayingSpeedRate", AddToEndSingleStrategy.class);
            this.speedRate = speedRate;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showSpeed(speedRate);
        }
    }

    /**
     * Uses the one-shot strategy, so the path is delivered once and is not replayed to a view that
     * reattaches after that delivery.
     */
    @Override
    public final void showMediaPath(String path) {
        SendDeleteSuccessDownloadedCommand command = new SendDeleteSuccessDownloadedCommand(path);
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so the one-shot command stays queued and reaches the
        // next view that attaches; that becomes its single delivery.
        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showMediaPath(path);
        }

        // At this step the one-shot strategy takes the command back out of the queue, since every
        // attached view has just received the path.
        viewCommands.afterApply(command);
    }

    public final class SendDeleteSuccessDownloadedCommand extends ViewCommand<MediaPlayerView> {
        public final String path;

        public SendDeleteSuccessDownloadedCommand(String path) {
            super("sendDeleteSuccessDownloaded", OneExecutionStateStrategy.class);
            this.path = path;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showMediaPath(path);
        }
    }

    /**
     * The last visibility flag wins: calls with false, then true, then false leave a single false
     * command for a reattached view.
     */
    @Override
    public final void setAudioArtworkVisible(boolean visible) {
        DisplayFullScreenPlayerAudioImageCommand command = new DisplayFullScreenPlayerAudioImageCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setAudioArtworkVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    public final class DisplayFullScreenPlayerAudioImageCommand extends ViewCommand<MediaPlayerView> {
        public final boolean visible;

        public DisplayFullScreenPlayerAudioImageCommand(boolean visible) {
            super("displayFullScreenPlayerAudioImage", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setAudioArtworkVisible(visible);
        }
    }

    @Override
    public final void bindPlayer(ExoPlayer dataSource) {
        // The queued command keeps this MediaPlayer reference until a later bindPlayer call
        // replaces it, so the player stays reachable for as long as this view state holds the
        // command.
        InitFullScreenPlayerCommand command = new InitFullScreenPlayerCommand(dataSource);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.bindPlayer(dataSource);
        }

        viewCommands.afterApply(command);
    }

    public final class InitFullScreenPlayerCommand extends ViewCommand<MediaPlayerView> {
        /**
         * Holds the player instance itself, so replaying on a reattached view binds that same
         * instance rather than a new one.
         */
        public final ExoPlayer dataSource;

        public InitFullScreenPlayerCommand(ExoPlayer dataSource) {
            super("initFullScreenPlayer", AddToEndSingleStrategy.class);
            this.dataSource = dataSource;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.bindPlayer(dataSource);
        }
    }

    /**
     * The string passed as duration is stored and replayed as the single latest value, whatever
     * its content.
     */
    @Override
    public final void showNextTitle(String duration) {
        DisplayNextTrackTitleCommand command = new DisplayNextTrackTitleCommand(duration);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showNextTitle(duration);
        }

        viewCommands.afterApply(command);
    }

    public final class DisplayNextTrackTitleCommand extends ViewCommand<MediaPlayerView> {
        public final String duration;

        public DisplayNextTrackTitleCommand(String duration) {
            super("displayNextTrackTitle", AddToEndSingleStrategy.class);
            this.duration = duration;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showNextTitle(duration);
        }
    }

    /**
     * The two flags form one queue entry, so (true, false) followed by (false, false) leaves only
     * (false, false) to replay.
     */
    @Override
    public final void setSeekZoneVisible(boolean landscape, boolean audioFile) {
        ChangeUiByOrientationAndFileTypeCommand command = new ChangeUiByOrientationAndFileTypeCommand(landscape, audioFile);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setSeekZoneVisible(landscape, audioFile);
        }

        viewCommands.afterApply(command);
    }

    public final class ChangeUiByOrientationAndFileTypeCommand extends ViewCommand<MediaPlayerView> {
        public final boolean landscape;
        public final boolean audioFile;

        public ChangeUiByOrientationAndFileTypeCommand(boolean landscape, boolean audioFile) {
            super("changeUiByOrientationAndFileType", AddToEndSingleStrategy.class);
            this.landscape = landscape;
            this.audioFile = audioFile;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setSeekZoneVisible(landscape, audioFile);
        }
    }

    /**
     * Only the newest enabled flag is kept, so a view that reattaches gets the controller state
     * from the last call.
     */
    @Override
    public final void setControllerEnabled(boolean enabled) {
        UpdateBehaviorDraggableCommand command = new UpdateBehaviorDraggableCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setControllerEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public final class UpdateBehaviorDraggableCommand extends ViewCommand<MediaPlayerView> {
        public final boolean enabled;

        public UpdateBehaviorDraggableCommand(boolean enabled) {
            super("updateBehaviorDraggable", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setControllerEnabled(enabled);
        }
    }

    @Override
    public final void updatePlayPauseButtons(boolean buffered) {
        // The buffered flag is stored in the command's visible field and passed back to
        // updatePlayPauseButtons unchanged.
        UpdateLandPlayerPlayPauseButtonsCommand command = new UpdateLandPlayerPlayPauseButtonsCommand(buffered);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.updatePlayPauseButtons(buffered);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One entry of this kind is kept at a time; each newer updatePlayPauseButtons call replaces
     * it.
     */
    public final class UpdateLandPlayerPlayPauseButtonsCommand extends ViewCommand<MediaPlayerView> {
        public final boolean visible;

        public UpdateLandPlayerPlayPauseButtonsCommand(boolean visible) {
            super("updateLandPlayerPlayPauseButtons", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.updatePlayPauseButtons(visible);
        }
    }

    /**
     * Two calls made while no view is attached both stay queued, because the one-shot strategy
     * appends without removing; a view attaching then receives both messages in call order, and
     * each is removed once applied.
     */
    @Override
    public final void openPlayerMenu(String message) {
        ShowPlayerMenuCommand command = new ShowPlayerMenuCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.openPlayerMenu(message);
        }

        viewCommands.afterApply(command);
    }

    public final class ShowPlayerMenuCommand extends ViewCommand<MediaPlayerView> {
        public final String message;

        public ShowPlayerMenuCommand(String message) {
            super("showPlayerMenu", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.openPlayerMenu(message);
        }
    }

    /**
     * This entry is kept separate from setBarsVisible, although both carry visibleNavigation, so a
     * reattached view receives both and in queue order.
     */
    @Override
    public final void setCollapsedPlayerVisible(boolean visible, boolean visibleNavigation) {
        SetCollapseVisibilityCommand command = new SetCollapseVisibilityCommand(visible, visibleNavigation);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setCollapsedPlayerVisible(visible, visibleNavigation);
        }

        viewCommands.afterApply(command);
    }

    public final class SetCollapseVisibilityCommand extends ViewCommand<MediaPlayerView> {
        public final boolean visible;
        public final boolean visibleNavigation;

        public SetCollapseVisibilityCommand(boolean visible, boolean visibleNavigation) {
            super("setCollapseVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
            this.visibleNavigation = visibleNavigation;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setCollapsedPlayerVisible(visible, visibleNavigation);
        }
    }

    /**
     * showPlaying and showPaused use different command classes, so both stay queued; for example
     * showPaused, showPlaying, showPaused leaves playing then paused, and a replay ends in the
     * paused state.
     */
    @Override
    public final void showPlaying() {
        CollapsePlayClickedCommand command = new CollapsePlayClickedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showPlaying();
        }

        viewCommands.afterApply(command);
    }

    public final class CollapsePlayClickedCommand extends ViewCommand<MediaPlayerView> {
        public CollapsePlayClickedCommand() {
            super("collapsePlayClicked", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showPlaying();
        }
    }

    /**
     * Calling this moves the paused command to the end of the queue, after any queued playing
     * command, so the latest of the two is replayed last.
     */
    @Override
    public final void showPaused() {
        CollapsePauseClickedCommand command = new CollapsePauseClickedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showPaused();
        }

        viewCommands.afterApply(command);
    }

    public final class CollapsePauseClickedCommand extends ViewCommand<MediaPlayerView> {
        public CollapsePauseClickedCommand() {
            super("collapsePauseClicked", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showPaused();
        }
    }

    /**
     * Repeated calls keep a single entry, moved to the end of the queue at each call, so it is
     * replayed after commands queued before the latest call.
     */
    @Override
    public final void showCollapsedPlayer() {
        CollapsePlayerCommand command = new CollapsePlayerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showCollapsedPlayer();
        }

        viewCommands.afterApply(command);
    }

    public final class CollapsePlayerCommand extends ViewCommand<MediaPlayerView> {
        public CollapsePlayerCommand() {
            super("collapsePlayer", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showCollapsedPlayer();
        }
    }

    /**
     * The arguments are stored artist first, then title, and are replayed in that order.
     */
    @Override
    public final void showCollapsedMediaInfo(String artist, String title) {
        CollapseSetTitleCommand command = new CollapseSetTitleCommand(artist, title);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showCollapsedMediaInfo(artist, title);
        }

        viewCommands.afterApply(command);
    }

    public final class CollapseSetTitleCommand extends ViewCommand<MediaPlayerView> {
        public final String artist;
        public final String title;

        public CollapseSetTitleCommand(String artist, String title) {
            super("collapseSetTitle", AddToEndSingleStrategy.class);
            this.artist = artist;
            this.title = title;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showCollapsedMediaInfo(artist, title);
        }
    }

    /**
     * One-shot with no fields: a call while no view is attached stays queued until a view
     * attaches, and the dialog then opens once.
     */
    @Override
    public final void openSpeedDialog() {
        ShowSpeedRateDialogCommand command = new ShowSpeedRateDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.openSpeedDialog();
        }

        viewCommands.afterApply(command);
    }

    public final class ShowSpeedRateDialogCommand extends ViewCommand<MediaPlayerView> {
        public ShowSpeedRateDialogCommand() {
            super("showSpeedRateDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.openSpeedDialog();
        }
    }

    /**
     * This one-shot call does not clear the single-entry commands in the queue, so a view that
     * reattaches after it still receives them.
     */
    @Override
    public final void showIdle() {
        ExitCommand command = new ExitCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showIdle();
        }

        viewCommands.afterApply(command);
    }

    public final class ExitCommand extends ViewCommand<MediaPlayerView> {
        public ExitCommand() {
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showIdle();
        }
    }

    /**
     * The loading flag is stored as given and only the newest value is replayed.
     */
    @Override
    public final void setVideoMode(boolean loading) {
        FullScreenRestoreCommand command = new FullScreenRestoreCommand(loading);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setVideoMode(loading);
        }

        viewCommands.afterApply(command);
    }

    public final class FullScreenRestoreCommand extends ViewCommand<MediaPlayerView> {
        public final boolean loading;

        public FullScreenRestoreCommand(boolean loading) {
            super("fullScreenRestore", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setVideoMode(loading);
        }
    }

    /**
     * controlsVisibility is stored as given, with no range check, and the value from the last call is what
     * a reattached view receives.
     */
    @Override
    public final void updateTopBarVisibility(int controlsVisibility, boolean visibleNavigation, boolean visible) {
        // All three arguments form one queue entry, so a later call with any other values replaces
        // the whole earlier entry.
        SetFullScreenTopBarVisibilityCommand command =
                new SetFullScreenTopBarVisibilityCommand(controlsVisibility, visibleNavigation, visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.updateTopBarVisibility(controlsVisibility, visibleNavigation, visible);
        }

        viewCommands.afterApply(command);
    }

    public final class SetFullScreenTopBarVisibilityCommand extends ViewCommand<MediaPlayerView> {
        public final int controlsVisibility;
        public final boolean visibleNavigation;
        public final boolean visible;

        public SetFullScreenTopBarVisibilityCommand(int controlsVisibility, boolean visibleNavigation, boolean visible) {
            super("setFullScreenTopBarVisibility", AddToEndSingleStrategy.class);
            this.controlsVisibility = controlsVisibility;
            this.visibleNavigation = visibleNavigation;
            this.visible = visible;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.updateTopBarVisibility(controlsVisibility, visibleNavigation, visible);
        }
    }

    /**
     * The latest visibility flag is kept, so a reattached view shows or hides the overlay as the
     * last call asked.
     */
    @Override
    public final void setAdOverlayVisible(boolean visible) {
        SetBannerVisibilityCommand command = new SetBannerVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setAdOverlayVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    public final class SetBannerVisibilityCommand extends ViewCommand<MediaPlayerView> {
        public final boolean visible;

        public SetBannerVisibilityCommand(boolean visible) {
            super("setBannerVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setAdOverlayVisible(visible);
        }
    }

    /**
     * One-shot: controls hidden before a reattach are not hidden again by replay; if no view was
     * attached, the call waits in the queue for one.
     */
    @Override
    public final void hideControls() {
        HideControlsCommand command = new HideControlsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.hideControls();
        }

        viewCommands.afterApply(command);
    }

    public final class HideControlsCommand extends ViewCommand<MediaPlayerView> {
        public HideControlsCommand() {
            super("hideControls", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.hideControls();
        }
    }

    @Override
    public final void showTriggeredDialog() {
        // One-shot strategy: the dialog is shown once, so a view that attaches later does not show
        // it again.
        ShowOnboardingCommand command = new ShowOnboardingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showTriggeredDialog();
        }

        viewCommands.afterApply(command);
    }

    public final class ShowOnboardingCommand extends ViewCommand<MediaPlayerView> {
        public ShowOnboardingCommand() {
            super("showOnboarding", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showTriggeredDialog();
        }
    }

    /**
     * Has no arguments; repeated calls keep one entry, moved to the end of the queue at each call.
     */
    @Override
    public final void showCollapsedThumbnail() {
        DisplayCollapseImageCommand command = new DisplayCollapseImageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showCollapsedThumbnail();
        }

        viewCommands.afterApply(command);
    }

    public final class DisplayCollapseImageCommand extends ViewCommand<MediaPlayerView> {
        public DisplayCollapseImageCommand() {
            super("displayCollapseImage", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showCollapsedThumbnail();
        }
    }

    /**
     * One-shot, so the playlist is opened once per call and is not reopened when a view reattaches
     * after delivery.
     */
    @Override
    public final void showPlayList() {
        ShowPlayListCommand command = new ShowPlayListCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.showPlayList();
        }

        viewCommands.afterApply(command);
    }

    public final class ShowPlayListCommand extends ViewCommand<MediaPlayerView> {
        public ShowPlayListCommand() {
            super("showPlayList", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.showPlayList();
        }
    }

    /**
     * The three flags are replaced together: (true, true, false) followed by (false, false, false)
     * leaves only the second set for a reattached view.
     */
    @Override
    public final void setFullPlayerVisible(boolean visible, boolean playlistVisible, boolean inPortrait) {
        SetFullScreenVisibilityCommand command = new SetFullScreenVisibilityCommand(visible, playlistVisible, inPortrait);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setFullPlayerVisible(visible, playlistVisible, inPortrait);
        }

        viewCommands.afterApply(command);
    }

    public final class SetFullScreenVisibilityCommand extends ViewCommand<MediaPlayerView> {
        public final boolean visible;
        public final boolean playlistVisible;
        public final boolean inPortrait;

        public SetFullScreenVisibilityCommand(boolean visible, boolean playlistVisible, boolean inPortrait) {
            super("setFullScreenVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
            this.playlistVisible = playlistVisible;
            this.inPortrait = inPortrait;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setFullPlayerVisible(visible, playlistVisible, inPortrait);
        }
    }

    /**
     * Keeps the newest pair of flags; the collapsed-player visibility entry is not affected and
     * replays on its own.
     */
    @Override
    public final void setBarsVisible(boolean visible, boolean visibleNavigation) {
        SetBarsVisibilityCommand command = new SetBarsVisibilityCommand(visible, visibleNavigation);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MediaPlayerView view : views) {
            view.setBarsVisible(visible, visibleNavigation);
        }

        viewCommands.afterApply(command);
    }

    public final class SetBarsVisibilityCommand extends ViewCommand<MediaPlayerView> {
        public final boolean visible;
        public final boolean visibleNavigation;

        public SetBarsVisibilityCommand(boolean visible, boolean visibleNavigation) {
            super("setBarsVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
            this.visibleNavigation = visibleNavigation;
        }

        @Override
        public final void apply(MediaPlayerView mvpView) {
            mvpView.setBarsVisible(visible, visibleNavigation);
        }
    }
}
