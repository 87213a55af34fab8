/*
 * Implements playlist and seek commands on a few primitives by casting itself to ExoPlayerImpl, so
 * it works only when the concrete class is ExoPlayerImpl. Navigation derives neighbour indexes
 * from the current timeline, repeat mode and shuffle flag. Every seek ends in the abstract
 * seekToInternal with a window index, a position in milliseconds and a flag. Queries about the
 * current window fill the shared window field through getWindow. The value -9223372036854775807,
 * which is Long.MIN_VALUE + 1, acts as the unset position and duration.
 */
package app.listeners;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BasePlayer implements MediaPlayerEngine {
    /**
     * Scratch object reused by every getWindow call in this class, so any value read from it is
     * overwritten by the next query; read what is needed right after the call.
     */
    public final SourceInfo.Window window = new SourceInfo.Window();

    /**
     * Every seek path here funnels into this method. The flag is true only when next or previous
     * navigation finds that the target window is the current one.
     */
    public abstract void seekToInternal(int i10, long j3, boolean z10);

    /**
     * Passes Integer.MAX_VALUE as the end index instead of the current item count.
     */
    @Override
    public final void clearMediaItems() {
        ((ExoPlayerImpl) this).removeMediaItemsInternal(0, Integer.MAX_VALUE);
    }

    @Override
    public final int getMediaItemCount() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        return exoPlayerImpl.getCurrentTimeline().getWindowCount();
    }

    @Override
    public final int getNextWindowIndex() {
        // Returns -1 for an empty timeline. Otherwise the timeline picks the neighbour from the
        // current index, the adjusted repeat mode and the shuffle flag, with a thread check before
        // each player field is read.
        int i10;
        int i11;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        SourceInfo currentTimeline = exoPlayerImpl.getCurrentTimeline();
        if (currentTimeline.isEmpty()) {
            i10 = -1;
        } else {
            int currentWindowIndexInternal = ((ExoPlayerImpl) this).getCurrentWindowIndexInternal();
            exoPlayerImpl.verifyApplicationThread();
            int repeatMode = exoPlayerImpl.repeatMode;
            // Repeat mode 1 is treated as 0 when looking for an adjacent window.
            if (repeatMode == 1) {
                i11 = 0;
            } else {
                i11 = repeatMode;
            }
            exoPlayerImpl.verifyApplicationThread();
            i10 = currentTimeline.getNextWindowIndex(currentWindowIndexInternal, i11, exoPlayerImpl.shuffleModeEnabled);
        }
        return i10;
    }

    /**
     * Mirror of getNextWindowIndex going backwards, with the same -1 for an empty timeline and the
     * same repeat mode mapping.
     */
    public final int getPreviousWindowIndex() {
        int i10;
        int i11;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        SourceInfo currentTimeline = exoPlayerImpl.getCurrentTimeline();
        if (currentTimeline.isEmpty()) {
            i10 = -1;
        } else {
            int currentWindowIndexInternal = ((ExoPlayerImpl) this).getCurrentWindowIndexInternal();
            exoPlayerImpl.verifyApplicationThread();
            int repeatMode = exoPlayerImpl.repeatMode;
            // Repeat mode 1 is treated as 0 when looking for an adjacent window.
            if (repeatMode == 1) {
                i11 = 0;
            } else {
                i11 = repeatMode;
            }
            exoPlayerImpl.verifyApplicationThread();
            i10 = currentTimeline.getPreviousWindowIndex(currentWindowIndexInternal, i11, exoPlayerImpl.shuffleModeEnabled);
        }
        return i10;
    }

    @Override
    public final boolean hasNextWindow() {
        if (getNextWindowIndex() != -1) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPreviousWindow() {
        if (getPreviousWindowIndex() != -1) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isCurrentWindowDynamic() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        SourceInfo currentTimeline = exoPlayerImpl.getCurrentTimeline();
        // An empty timeline short-circuits to false before getWindow is called with the current
        // index.
        if (currentTimeline.isEmpty() || !currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndexInternal(), this.window).isDynamic) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isCurrentWindowLive() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        SourceInfo currentTimeline = exoPlayerImpl.getCurrentTimeline();
        if (currentTimeline.isEmpty() || !currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndexInternal(), this.window).isLive()) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isCurrentWindowSeekable() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        SourceInfo currentTimeline = exoPlayerImpl.getCurrentTimeline();
        if (currentTimeline.isEmpty() || !currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndexInternal(), this.window).isSeekable) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isPlaying() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // Playing needs all three: state 3, playWhenReady true and suppression reason 0. A ready
        // but paused player, or a suppressed one, reports false.
        if (exoPlayerImpl.getPlaybackState() != 3 || !exoPlayerImpl.getPlayWhenReady() || exoPlayerImpl.getPlaybackSuppressionReason() != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final void pause() {
        ((ExoPlayerImpl) this).setPlayWhenReady(false);
    }

    @Override
    public final void play() {
        ((ExoPlayerImpl) this).setPlayWhenReady(true);
    }

    /**
     * Removes the half-open range [i10, i10 + 1), which is exactly one item.
     */
    @Override
    public final void removeMediaItem(int i10) {
        ((ExoPlayerImpl) this).removeMediaItemsInternal(i10, i10 + 1);
    }

    @Override
    public final void seekBack() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        // The increment is negated so seekToOffsetInternal moves backwards. For example, at 4000
        // ms with a 10000 ms increment, the target of -6000 is clamped to 0.
        seekToOffsetInternal(11, -exoPlayerImpl.seekBackIncrementMs);
    }

    @Override
    public final void seekForward() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        seekToOffsetInternal(12, exoPlayerImpl.seekForwardIncrementMs);
    }

    /**
     * Seeks to the window's default position by passing the unset sentinel as the position.
     */
    public final void seekToWindowInternal(int i10, int i11) {
        seekToInternal(i10, -9223372036854775807L, false);
    }

    @Override
    public final void setMediaSources(List<MediaItemHolder> list) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        // Creates one media source per item, in list order. An empty list hands an empty source
        // list to setMediaSourcesInternal.
        ArrayList arrayList = new ArrayList();
        for (int i10 = 0; i10 < list.size(); i10++) {
            MediaItemHolder mediaItem = list.get(i10);
            arrayList.add(exoPlayerImpl.mediaSourceFactory.createMediaSource(mediaItem));
        }
        exoPlayerImpl.setMediaSourcesInternal(arrayList);
    }

    @Override
    public final void setPlaybackSpeed(float f) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        PlaybackParameters playbackParameters = exoPlayerImpl.getPlaybackParameters();
        // Only the speed changes; the current pitch is carried over.
        PlaybackParameters playbackParameters2 = new PlaybackParameters(f, playbackParameters.pitch);
        exoPlayerImpl.verifyApplicationThread();
        // An unchanged value sends no message and makes no update.
        if (!exoPlayerImpl.playbackInfo.playbackParameters.equals(playbackParameters2)) {
            PlaybackInfo copyWithPlaybackParameters = exoPlayerImpl.playbackInfo.copyWithPlaybackParameters(playbackParameters2);
            // The operation is counted before message 4 is posted. ControllerRunnable then holds
            // back internal playback updates until their operation counts bring this back to zero.
            exoPlayerImpl.pendingOperationCount++;
            exoPlayerImpl.internalPlayer.handler.obtainMessage(4, playbackParameters2).sendToTarget();
            // The copied playback info is applied on this side right away rather than after the
            // internal player answers.
            exoPlayerImpl.updatePlaybackInfo(copyWithPlaybackParameters, 0, 1, false, 5, -9223372036854775807L, -1, false);
        }
    }

    @Override
    public final void seekToDefaultPosition() {
        seekToWindowInternal(((ExoPlayerImpl) this).getCurrentWindowIndexInternal(), 4);
    }

    @Override
    public final void seekToPrevious() {
        seekToPreviousWindowInternal(6);
    }

    /**
     * Does nothing on an empty timeline or during an ad. A live window that is not seekable only
     * moves back when a previous window exists. Otherwise the window restarts unless it is still
     * early.
     */
    @Override
    public final void seekToPreviousOrRestart() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        if (!exoPlayerImpl.getCurrentTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            boolean hasPreviousWindow = hasPreviousWindow();
            // A live window that cannot be seeked cannot restart, so it can only step back, and it
            // does nothing when there is no previous window.
            if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
                if (!hasPreviousWindow) {
                    return;
                }
            } else {
                if (hasPreviousWindow) {
                    long currentPosition = exoPlayerImpl.getCurrentPosition();
                    exoPlayerImpl.verifyApplicationThread();
                    // Within the first 3000 ms, go to the previous window instead of restarting.
                    if (currentPosition <= 3000) {
                        seekToPreviousWindowInternal(7);
                        return;
                    }
                }
                // Reached when there is no previous window or the position is past 3000 ms. At
                // 5000 ms with a previous window, the current window restarts at 0; at 2000 ms,
                // the branch above goes back instead.
                seekToInternal(exoPlayerImpl.getCurrentWindowIndexInternal(), 0L, false);
                return;
            }
            // Only live, non-seekable windows that have a previous window reach this line.
            seekToPreviousWindowInternal(7);
        }
    }

    @Override
    public final void seekToNext() {
        int nextWindowIndex = getNextWindowIndex();
        if (nextWindowIndex != -1) {
            ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
            // When the timeline reports the current index as the next one, the seek stays in this
            // window with the flag set instead of going through seekToWindowInternal.
            if (nextWindowIndex == exoPlayerImpl.getCurrentWindowIndexInternal()) {
                seekToInternal(exoPlayerImpl.getCurrentWindowIndexInternal(), -9223372036854775807L, true);
            } else {
                seekToWindowInternal(nextWindowIndex, 8);
            }
        }
    }

    @Override
    public final void seekToNextOrRestart() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        if (!exoPlayerImpl.getCurrentTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            if (hasNextWindow()) {
                int nextWindowIndex = getNextWindowIndex();
                if (nextWindowIndex != -1) {
                    if (nextWindowIndex == exoPlayerImpl.getCurrentWindowIndexInternal()) {
                        seekToInternal(exoPlayerImpl.getCurrentWindowIndexInternal(), -9223372036854775807L, true);
                    } else {
                        seekToWindowInternal(nextWindowIndex, 9);
                    }
                }
            } else if (isCurrentWindowLive() && isCurrentWindowSeekable()) {
                // With no next window, a live seekable window jumps to its default position; in
                // every other case nothing happens.
                seekToWindowInternal(exoPlayerImpl.getCurrentWindowIndexInternal(), 9);
            }
        }
    }

    /**
     * The target is the current position plus the offset, capped at the duration when one is known
     * and floored at 0. For example, 58000 + 15000 with a 60000 ms duration gives 60000.
     */
    public final void seekToOffsetInternal(int i10, long j3) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        long currentPosition = exoPlayerImpl.getCurrentPosition() + j3;
        long duration = exoPlayerImpl.getDuration();
        if (duration != -9223372036854775807L) {
            currentPosition = Math.min(currentPosition, duration);
        }
        seekToInternal(exoPlayerImpl.getCurrentWindowIndexInternal(), Math.max(currentPosition, 0L), false);
    }

    /**
     * Does nothing when there is no previous window. The argument is passed on only when seeking
     * to a different window.
     */
    public final void seekToPreviousWindowInternal(int i10) {
        int previousWindowIndex = getPreviousWindowIndex();
        if (previousWindowIndex != -1) {
            ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
            if (previousWindowIndex == exoPlayerImpl.getCurrentWindowIndexInternal()) {
                seekToInternal(exoPlayerImpl.getCurrentWindowIndexInternal(), -9223372036854775807L, true);
            } else {
                seekToWindowInternal(previousWindowIndex, i10);
            }
        }
    }

    @Override
    public final boolean isCommandAvailable(int i10) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        // Reads bit i10 of the available-command flags, after the same thread check the other
        // accessors use.
        return exoPlayerImpl.availableCommands.flags.values.get(i10);
    }

    @Override
    public final MediaItemHolder getMediaItemAt(int i10) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // There is no range check here; the index goes straight to getWindow on the current
        // timeline.
        return exoPlayerImpl.getCurrentTimeline().getWindow(i10, this.window).mediaItem;
    }

    @Override
    public final void seekTo(int i10, long j3) {
        seekToInternal(i10, j3, false);
    }

    @Override
    public final void seekToDefaultPosition(int i10) {
        seekToWindowInternal(i10, 10);
    }

    @Override
    public final void seekTo(long j3) {
        seekToInternal(((ExoPlayerImpl) this).getCurrentWindowIndexInternal(), j3, false);
    }

    @Override
    @Nullable
    public final MediaItemHolder getCurrentMediaItem() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        SourceInfo currentTimeline = exoPlayerImpl.getCurrentTimeline();
        // Returns null for an empty timeline, since there is no current window to read.
        if (!currentTimeline.isEmpty()) {
            return currentTimeline.getWindow(exoPlayerImpl.getCurrentWindowIndexInternal(), this.window).mediaItem;
        }
        return null;
    }
}
