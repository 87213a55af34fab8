/*
 * Runs one of two branches chosen by type. Type 0 sends a period update for the paired index and
 * MediaPeriodId to the outer event listener; any other type passes an ads show-completion state to
 * ShowOperationState.a.
 */
package app.listeners;

import android.util.Pair;

import app.media.source.MediaSource;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowOperationState;

public final class ShowRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public ShowRunnable(int i, Object app, Object params) {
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
                // Same pair layout as the other period runnables: Integer first, MediaPeriodId
                // second.
                Pair mediaSourceId = (Pair) b;
                audioDeviceCallback.outer.eventListener.dispatchPeriodUpdate((Integer)mediaSourceId.first, (MediaSource.MediaPeriodId)mediaSourceId.second);
                break;
            default:
                ShowOperationState.a((ShowOperationState)task, (UnityAds.UnityAdsShowCompletionState)b);
        }
    }
}
