/*
 * Runs work selected by type. Type 0 merges a playback update from the internal player into
 * ExoPlayerImpl, and any other type runs the target Runnable and reports a thrown exception to the
 * payload listener. Updates collect discontinuity and change-reason data across calls. The
 * player's playback info is replaced only when the pending-operation count reaches zero.
 */
package app.listeners;

import java.util.Arrays;
import java.util.List;

import app.tasks.TaskErrorListener;
import app.util.Checks;

public final class ControllerRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public ControllerRunnable(int i, Object app, Object params) {
        type = i;
        target = app;
        payload = params;
    }

    @Override
    public final void run() {
        int i = type;
        Object params = payload;
        Object task = target;
        switch (i) {
            case 0:
                ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) task;
                PlaybackUpdate.Update update = (PlaybackUpdate.Update) params;
                // Pending operations drop by the update's count. With 2 pending and an update
                // carrying 1, the count becomes 1, and only the discontinuity and reason fields
                // below are recorded.
                int i12 = exoPlayerImpl.pendingOperationCount - update.operationCount;
                exoPlayerImpl.pendingOperationCount = i12;
                boolean hasPositionDiscontinuity = update.isPositionDiscontinuity;
                boolean z = true;
                if (hasPositionDiscontinuity) {
                    exoPlayerImpl.discontinuityPositionMs = update.discontinuityPositionMs;
                    exoPlayerImpl.hasPendingDiscontinuity = true;
                }
                if (update.hasPlaybackChange) {
                    exoPlayerImpl.pendingChangeReason = update.playbackChangeReason;
                }
                // Applied only once no operations are outstanding, so intermediate updates never
                // overwrite playbackInfo.
                if (i12 == 0) {
                    SourceInfo bitwiseSource = update.playbackInfo.timeline;
                    // Going from a non-empty to an empty timeline resets the current window to -1
                    // and the content position to 0.
                    if (!exoPlayerImpl.playbackInfo.timeline.isEmpty() && bitwiseSource.isEmpty()) {
                        exoPlayerImpl.currentWindowIndex = -1;
                        exoPlayerImpl.contentPositionMs = 0L;
                    }
                    if (!bitwiseSource.isEmpty()) {
                        // Each period of the new timeline is stored on the holder at the same
                        // index, which requires the two counts to match.
                        List name = Arrays.asList(((PlaceholderTimeline)bitwiseSource).periods);
                        Checks.checkState(name.size() == exoPlayerImpl.mediaSourceHolders.size());
                        for (int i2 = 0; i2 < name.size(); i2++) {
                            ((ExoPlayerImpl.MediaSourceHolder) exoPlayerImpl.mediaSourceHolders.get(i2)).timeline = (SourceInfo) name.get(i2);
                        }
                    }
                    boolean mediaPeriodId = exoPlayerImpl.hasPendingDiscontinuity;
                    long requestedContentPositionUs = -9223372036854775807L;
                    if (mediaPeriodId) {
                        // Only a change of period or position counts as a discontinuity.
                        if (update.playbackInfo.mediaPeriodId.equals(exoPlayerImpl.playbackInfo.mediaPeriodId) && update.playbackInfo.requestedContentPositionUs == exoPlayerImpl.playbackInfo.positionUs) {
                            z = false;
                        }
                        if (z) {
                            // For content in a non-empty timeline, the requested position moves
                            // from period time to window time by adding the period's offset in the
                            // window. Ads and empty timelines keep the raw value.
                            if (!bitwiseSource.isEmpty() && !update.playbackInfo.mediaPeriodId.isAd()) {
                                PlaybackInfo playbackInfo = update.playbackInfo;
                                Object periodUid = playbackInfo.mediaPeriodId.periodUid;
                                long periodIdentity = playbackInfo.requestedContentPositionUs;
                                bitwiseSource.getPeriodByUid(periodUid, exoPlayerImpl.period);
                                requestedContentPositionUs = periodIdentity + exoPlayerImpl.period.positionInWindowUs;
                            } else {
                                requestedContentPositionUs = update.playbackInfo.requestedContentPositionUs;
                            }
                        }
                    } else {
                        z = false;
                    }
                    // Cleared before updatePlaybackInfo so the next batch starts without a stale
                    // discontinuity.
                    exoPlayerImpl.hasPendingDiscontinuity = false;
                    exoPlayerImpl.updatePlaybackInfo(update.playbackInfo, 1, exoPlayerImpl.pendingChangeReason, z, exoPlayerImpl.discontinuityPositionMs, requestedContentPositionUs, -1, false);
                }
                break;
            default:
                try {
                    ((Runnable)task).run();
                } catch (Exception taskToRun) {
                    ((TaskErrorListener)params).onError(taskToRun);
                    // The listener is told first, then the exception is rethrown so the caller
                    // still sees the failure.
                    throw taskToRun;
                }
        }
    }
}
