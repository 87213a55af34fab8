/*
 * Runs one of two branches chosen by type. Type 0 forwards a period event to the outer event
 * listener of a media source handler, and any other type passes an exception to a video
 * dispatcher's listener.
 */
package app.listeners;

import android.util.Pair;

import app.media.source.MediaSource;
import app.media.source.MediaSourceEventListener;
import app.util.DeviceUtil;
import app.video.VideoEvents;

public final class MediaEventRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public MediaEventRunnable(int i, Object app, Object params) {
        type = i;
        target = app;
        payload = params;
    }

    @Override
    public final void run() {
        int i = type;
        Object b = payload;
        Object task = target;
        switch (i) {
            case 0:
                MediaSourceEventsHub.Handler audioDeviceCallback = (MediaSourceEventsHub.Handler) task;
                // The pair holds the Integer index first and the MediaPeriodId second; other types
                // fail the casts.
                Pair mediaSourceId = (Pair) b;
                MediaSourceEventListener indicesPair = audioDeviceCallback.outer.eventListener;
                Integer param = (Integer)mediaSourceId.first;
                MediaSource.MediaPeriodId permission = (MediaSource.MediaPeriodId)mediaSourceId.second;
                indicesPair.dispatchPeriodEvent(param, permission);
                break;
            default:
                VideoEvents.Dispatcher exoAudioRenderer = (VideoEvents.Dispatcher) task;
                exoAudioRenderer.getClass();
                int cQuality = DeviceUtil.SDK_INT;
                // Here the payload must be an Exception, while in the type 0 branch it is a Pair.
                exoAudioRenderer.listener.onError((Exception) b);
        }
    }
}
