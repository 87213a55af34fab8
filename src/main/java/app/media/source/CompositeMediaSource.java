/*
 * Abstract base for a media source built from child sources keyed by T. Each prepared child is
 * kept in childSources together with its caller and a ForwardingListener, and the lifecycle
 * methods loop over that map to enable, disable, check or release every child. Child timelines
 * come back through the caller lambda into prepareSourceInternal, which subclasses implement.
 * Child events reach the ForwardingListener, which maps window index, period id and media times
 * through three overridable hooks. It then re-dispatches them to the composite's own listeners.
 * playerId must be non-null whenever prepareChildSource runs.
 */
package app.media.source;

import android.os.Handler;

import androidx.annotation.Nullable;

import app.listeners.SourceInfo;
import app.media.source.ChildSource.ChildSourceCaller;
import app.media.source.ChildSource.ChildSourceId;

import java.io.IOException;
import java.util.HashMap;

import drm.DrmEventListener;

import upstream.TransferListener;

import util.Preconditions;
import util.Util;

/**
 * A media source consisting of multiple child sources.
 *
 * @param <T> The type of the key that identifies a child source.
 */
@Deprecated
public abstract class CompositeMediaSource<T> extends ValueConverters {

    /**
     * One holder per id, and a null key is allowed; prepareChildSource rejects a duplicate id, and
     * only releaseChildSources empties the map.
     */
    public final HashMap<T, SourceHolder<T>> childSources;

    /**
     * handler and transferListener are read when each child is prepared, so they must be set
     * beforehand to apply to that child.
     */
    @Nullable public Handler handler;
    @Nullable public TransferListener transferListener;

    /** Creates a composite source. */
    public CompositeMediaSource() {
        childSources = new HashMap<>();
    }

    @Override
    public void maybeThrowSourceInfoRefreshError()  {
        // If any child throws, the loop stops there and children later in map order are not
        // checked on this call.
        for (SourceHolder<T> childSource : childSources.values()) {
            childSource.source.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public final void enableChildSources() {
        for (SourceHolder<T> childSource : childSources.values()) {
            // Enable, disable and release each pass the stored caller, the same object the child
            // was prepared with.
            childSource.source.enable(childSource.caller);
        }
    }

    @Override
    public final void disableChildSources() {
        for (SourceHolder<T> childSource : childSources.values()) {
            childSource.source.disable(childSource.caller);
        }
    }

    @Override
    public void releaseChildSources() {
        // Releases each child and detaches its single ForwardingListener from both the media and
        // DRM listener lists, then empties the map so the ids can be prepared again.
        for (SourceHolder<T> childSourceAndCaller : childSources.values()) {
            childSourceAndCaller.source.releaseSource(childSourceAndCaller.caller);
            childSourceAndCaller.source.removeEventListener(childSourceAndCaller.listener);
            childSourceAndCaller.source.removeDrmEventListener(childSourceAndCaller.listener);
        }
        childSources.clear();
    }

    /**
     * Maps the id of a child media period to the id in the composite source, or returns null if
     * events for it should be ignored.
     */
    @Nullable
    public abstract ChildSourceId getChildSourceIdForChild(T id, ChildSourceId mediaPeriodId);

    /**
     * Returns the window index in the composite source corresponding to the specified window index
     * in the child source.
     */
    public int getWindowIndexForChild(T id, int windowIndex) {
        // Identity by default, so child window 2 stays window 2; override when child windows sit
        // at an offset inside the composite timeline.
        return windowIndex;
    }

    /**
     * Returns the time in the composite source corresponding to the specified time in the child
     * source.
     */
    public long getMediaTimeForChild(T id, long mediaTimeMs) {
        // Identity by default; an override adding, say, 5000 ms would turn a child start of 1000
        // into 6000, and adjustMediaLoadData applies it to every forwarded load event.
        return mediaTimeMs;
    }

    /**
     * Called when a child source reports its timeline.
     *
     * @param id The unique id used to prepare the child source.
     * @param childSource The child source reporting the timeline.
     * @param timeline The timeline of the child source.
     */
    public abstract void prepareSourceInternal(T id, ChildSource childSource, SourceInfo timeline);

    /**
     * Prepares a child source.
     *
     * <p>This source will be automatically released in {@link #releaseChildSources()}.
     *
     * @param id A unique id to identify the child source preparation. Null is allowed as an id.
     * @param childSource The child source to prepare.
     */
    public final void prepareChildSource(final T id, final ChildSource childSource) {
        // A duplicate id fails here, before any listener is attached or the map is changed.
        Preconditions.checkArgument(!childSources.containsKey(id));
        // The lambda captures id, so a timeline from this child reaches prepareSourceInternal
        // under its own key.
        ChildSourceCaller caller =
                (source, timeline) -> prepareSourceInternal(id, source, timeline);
        // One listener per child, so its events carry this child's id into the mapping hooks.
        ForwardingListener listener = new ForwardingListener(id);
        // Stored before prepareSource is called, so the holder is already in the map if the child
        // reports back during that call.
        childSources.put(id, new SourceHolder<>(childSource, caller, listener));
        childSource.addEventListener(handler, listener);
        childSource.addDrmEventListener(handler, listener);
        Preconditions.checkNotNull(playerId);
        childSource.prepareSource(caller, transferListener, playerId);
        // If nothing currently has the composite enabled, the new child is disabled at once;
        // enableChildSources turns it back on later.
        if (enabledCallers.isEmpty()) {
            childSource.disable(caller);
        }
    }

    // Internal classes.

    public static final class SourceHolder<T> {

        public final ChildSource source;
        public final ChildSourceCaller caller;
        public final CompositeMediaSource<T>.ForwardingListener listener;

        public SourceHolder(ChildSource source, ChildSourceCaller caller, CompositeMediaSource<T>.ForwardingListener listener) {
            this.source = source;
            this.caller = caller;
            this.listener = listener;
        }
    }

    /**
     * Receives one child's media and DRM events and resends them to the composite's listeners,
     * rewriting window index, period id and load times along the way.
     */
    public final class ForwardingListener implements MediaEventListener, DrmEventListener {

        public final T id;

        /**
         * Cached dispatchers that updateEventDispatchers replaces only when the mapped window
         * index or period id differ from the values they hold.
         */
        public EventDispatcher mediaEventDispatcher;
        public DrmEventListener.DrmEventDispatcher drmEventDispatcher;

        public ForwardingListener(T id) {
            mediaEventDispatcher = CompositeMediaSource.this.createEventDispatcher(null);
            // The initial DRM dispatcher uses window 0 and no period; the first event whose mapped
            // values differ replaces it.
            drmEventDispatcher = new DrmEventDispatcher(CompositeMediaSource.this.drmEventDispatcher.listeners, 0, null);
            this.id = id;
        }

        @Override
        public final void onLoadStarted(int windowIndex, @Nullable ChildSourceId mediaPeriodId, DataSpec mediaSource, MediaLoadData mediaLoadData) {
            // Every callback first maps ids and refreshes the dispatchers; a false result means
            // the subclass returned no id for this period, so the event is dropped.
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.loadStarted(mediaSource, adjustMediaLoadData(mediaLoadData));
            }
        }

        @Override
        public final void onLoadCompleted(int windowIndex, @Nullable ChildSourceId mediaPeriodId, DataSpec mediaSource, MediaLoadData mediaLoadData) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.loadCompleted(mediaSource, adjustMediaLoadData(mediaLoadData));
            }
        }

        @Override
        public final void onLoadCanceled(int windowIndex, @Nullable ChildSourceId mediaPeriodId, DataSpec mediaSource, MediaLoadData mediaLoadData) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.loadCanceled(mediaSource, adjustMediaLoadData(mediaLoadData));
            }
        }

        @Override
        public final void onLoadError(int windowIndex, @Nullable ChildSourceId mediaPeriodId, DataSpec mediaSource, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.loadError(mediaSource, adjustMediaLoadData(mediaLoadData), error, wasCanceled);
            }
        }

        @Override
        public final void onUpstreamDiscontinuity(int windowIndex, @Nullable ChildSourceId mediaPeriodId, MediaLoadData mediaLoadData) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.upstreamDiscontinuity(adjustMediaLoadData(mediaLoadData));
            }
        }

        @Override
        public final void onDownstreamFormatChanged(int windowIndex, @Nullable ChildSourceId mediaPeriodId, MediaLoadData mediaLoadData) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.downstreamFormatChanged(adjustMediaLoadData(mediaLoadData));
            }
        }

        @Override
        public final void onDrmSessionAcquired(int windowIndex, @Nullable ChildSourceId mediaPeriodId, int state) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.drmSessionAcquired(state);
            }
        }

        @Override
        public final void onDrmSessionsAcquired() {

        }

        @Override
        public final void onDrmKeysLoaded(int windowIndex, @Nullable ChildSourceId mediaPeriodId) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.drmKeysLoaded();
            }
        }

        @Override
        public final void onDrmSessionManagerError(int windowIndex, @Nullable ChildSourceId mediaPeriodId, Exception error) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.drmSessionManagerError(error);
            }
        }

        @Override
        public final void onDrmKeysRestored(int windowIndex, @Nullable ChildSourceId mediaPeriodId) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.drmKeysRestored();
            }
        }

        @Override
        public final void onDrmKeysRemoved(int windowIndex, @Nullable ChildSourceId mediaPeriodId) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.drmKeysRemoved();
            }
        }

        @Override
        public final void onDrmSessionReleased(int windowIndex, @Nullable ChildSourceId mediaPeriodId) {
            if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.drmSessionReleased();
            }
        }

        // Internal methods.

        public final boolean updateEventDispatchers(int childWindowIndex, @Nullable ChildSourceId childMediaPeriodId) {
            // A null child period id stays null and is never passed to getChildSourceIdForChild,
            // so events without a period are always forwarded.
            ChildSourceId mediaPeriodId = null;
            if (childMediaPeriodId != null) {
                mediaPeriodId = getChildSourceIdForChild(id, childMediaPeriodId);
                if (mediaPeriodId == null) {
                    // No mapped id for this child period: ignore the event.
                    return false;
                }
            }
            int windowIndex = getWindowIndexForChild(id, childWindowIndex);
            // Rebuilding only on change lets a run of events reuse one dispatcher: two events in
            // window 1 share it, and a following event in window 2 replaces it.
            if (mediaEventDispatcher.windowIndex != windowIndex
                    || !Util.areEqual(mediaEventDispatcher.mediaPeriodId, mediaPeriodId)) {
                mediaEventDispatcher =
                        new EventDispatcher(
                                eventDispatcher.listeners, windowIndex, mediaPeriodId);
            }
            // Checked separately because the DRM dispatcher can hold different values from the
            // media one, for example while it is still the initial window 0 dispatcher.
            if (drmEventDispatcher.windowIndex != windowIndex
                    || !Util.areEqual(drmEventDispatcher.mediaPeriodId, mediaPeriodId)) {
                drmEventDispatcher =
                        new DrmEventListener.DrmEventDispatcher(
                                CompositeMediaSource.this.drmEventDispatcher.listeners, windowIndex, mediaPeriodId);
            }
            return true;
        }

        public final MediaLoadData adjustMediaLoadData(MediaLoadData mediaLoadData) {
            // Both ends are mapped; if neither changes, the same object is returned, so the
            // identity default allocates nothing.
            long mediaStartTimeMs = getMediaTimeForChild(id, mediaLoadData.mediaStartTimeMs);
            long mediaEndTimeMs = getMediaTimeForChild(id, mediaLoadData.mediaEndTimeMs);
            // With a 5000 ms shift, a start of 1000 and an end of 3000 become 6000 and 8000 in a
            // new MediaLoadData, with every other field copied.
            return (mediaStartTimeMs == mediaLoadData.mediaStartTimeMs && mediaEndTimeMs == mediaLoadData.mediaEndTimeMs)
                    ? mediaLoadData
                    : new MediaLoadData(
                    mediaLoadData.dataType,
                    mediaLoadData.trackType,
                    mediaLoadData.trackFormat,
                    mediaLoadData.trackSelectionReason,
                    mediaLoadData.trackSelectionData,
                    mediaStartTimeMs,
                    mediaEndTimeMs);
        }
    }
}
