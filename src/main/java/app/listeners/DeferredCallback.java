/*
 * When run, hands a stored load event to the event listener of the handler's outer object,
 * splitting the pair into its Integer index and MediaPeriodId.
 */
package app.listeners;

import android.util.Pair;

import app.media.source.DataSpec;
import app.media.source.MediaLoadData;
import app.media.source.MediaSource;

public final class DeferredCallback implements Runnable {
    public final MediaSourceEventsHub.Handler owner;
    /**
     * The first element must be an Integer and the second a MediaPeriodId; other types fail with
     * ClassCastException in run.
     */
    public final Pair indexAndPeriod;
    public final DataSpec mediaSource;
    public final MediaLoadData loadEventInfo;

    public DeferredCallback(MediaSourceEventsHub.Handler rendererDataHandle, Pair iterator, DataSpec mediaSourceHolder, MediaLoadData compositeHandle) {
        owner = rendererDataHandle;
        indexAndPeriod = iterator;
        mediaSource = mediaSourceHolder;
        loadEventInfo = compositeHandle;
    }

    @Override
    public final void run() {
        owner.outer.eventListener.dispatchLoad((Integer)indexAndPeriod.first, (MediaSource.MediaPeriodId)indexAndPeriod.second, mediaSource, loadEventInfo);
    }
}
