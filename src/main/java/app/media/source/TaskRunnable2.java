/*
 * Runs one of three deferred tasks on a target and an argument, chosen by type. Type 0 applies a
 * SeekMap to a ProgressivePeriod and reports the result to its source. Type 1 runs a Runnable and
 * hands any Exception to an error callback. Any other type runs a Runnable and then releases a
 * wake lock.
 */
package app.media.source;

import app.tasks.Scheduler;

import common.WakeLockHolder;

import extractor.SeekMap;

/**
 * Task (parametrized) runnable.
 */
public final class TaskRunnable2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * Constructor.
     *
     * @param type Task type
     * @param target Target object
     * @param argument Argument
     */
    public TaskRunnable2(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ProgressivePeriod caller = (ProgressivePeriod) target;
                SeekMap timeline = (SeekMap) argument;
                // When stream headers are present, the period gets an Unseekable map, but
                // durationUs and the seekable flag reported below still come from the given map.
                caller.seekMap = caller.streamHeaders != null ? new SeekMap.Unseekable(-9223372036854775807L) : timeline;
                caller.durationUs = timeline.getDurationUs();
                // Live only when the length is not yet known and the map's duration equals the
                // same constant given to Unseekable above.
                if (!caller.lengthKnown && timeline.getDurationUs() == -9223372036854775807L) {
                    caller.live = true;
                } else {
                    caller.live = false;
                }
                caller.dataType = caller.live ? 7 : 1;
                ((ProgressiveSource) caller.listener).onSourceInfoRefreshed(
                        caller.durationUs,
                        timeline.isSeekable(),
                        caller.live);
                // Preparation is finished only once; later seek maps still refresh the source
                // info.
                if (!caller.prepared)
                    caller.maybeFinishPrepare();
                break;
            case 1:
                Runnable runnable = (Runnable) target;
                Scheduler.ErrorCallback errorCallback = (Scheduler.ErrorCallback) argument;
                try {
                    // Only Exception is caught and handed to the callback; an Error propagates.
                    runnable.run();
                } catch (Exception e) {
                    ((Scheduler.DefaultErrorCallback) errorCallback).onError(e);
                }
                break;
            default:
                WakeLockHolder wakeLock = (WakeLockHolder) target;
                Runnable workRunnable = (Runnable) argument;
                // The lock is released only after the work returns normally.
                workRunnable.run();
                wakeLock.lock.release();
        }
    }
}
