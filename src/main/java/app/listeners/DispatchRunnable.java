/*
 * Runs one of several unrelated tasks, chosen by type, on the target: refreshing a Controller,
 * marking a stream open, or a one-time Firebase Messaging notification delegation setup. The
 * target's class must match the chosen type, or the cast throws.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import app.controls.Controller;
import app.logging.PreferenceFlowKt;
import app.messaging.NotificationDelegationTask;
import app.runnables.StreamCheck;
import app.stream.StreamBase;
import app.stream.StreamState;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Object app, int i) {
        type = i;
        target = app;
    }

    @Override
    public final void run() {
        BaseBundle yearClass;
        boolean z = true;
        int i = type;
        Object task = target;
        switch (i) {
            case 0:
                androidx.activity.f_2.b(task);
                throw null;
            case 1:
                ((Controller) task).refresh(true);
                break;
            case 2:
                StreamBase activityFirstPaint = ((StreamBase.OpenCallback) task).outer;
                PreferenceFlowKt.log(1, activityFirstPaint.getClass().getSimpleName(), "(%x) Stream is open", System.identityHashCode(activityFirstPaint));
                // The stream is marked open and its backoff reset before the idle check is
                // considered.
                activityFirstPaint.state = StreamState.Open;
                activityFirstPaint.backoff.reset();
                // Schedules the idle check only when none exists, so running this twice does not
                // queue a second StreamCheck. The check fires after CHECK_DELAY_MS on the stream's
                // work queue under its timer id.
                if (activityFirstPaint.idleCheck == null) {
                    StreamCheck redirectPath = new StreamCheck(activityFirstPaint, 1);
                    long youtubeInitializationDelay = StreamBase.CHECK_DELAY_MS;
                    activityFirstPaint.idleCheck = activityFirstPaint.workQueue.enqueueAfterDelay(activityFirstPaint.timerId, youtubeInitializationDelay, redirectPath);
                }
                break;
            default:
                FirebaseMessaging firAuthToken = (FirebaseMessaging) task;
                Context context = firAuthToken.d;
                Context applicationContext = context.getApplicationContext();
                // Falls back to the original context when getApplicationContext returns null.
                if (applicationContext == null) {
                    applicationContext = context;
                }
                // The work is skipped once the proxy_notification_initialized preference is true.
                // The preferences file is opened in private mode (0).
                if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    // Delegation defaults to true. Only a manifest meta-data entry under that key
                    // can change it, and a package that cannot be found keeps the default.
                    try {
                        Context floatSource = context.getApplicationContext();
                        PackageManager cappingStatus = floatSource.getPackageManager();
                        if (cappingStatus != null) {
                            // Flag 128 is PackageManager.GET_META_DATA, which is needed for
                            // metaData to be filled.
                            ApplicationInfo limiter = cappingStatus.getApplicationInfo(floatSource.getPackageName(), 128);
                            if (limiter != null && (yearClass = limiter.metaData) != null && yearClass.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                z = limiter.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                    // Below Android Q only a completed task is created. From Q on, the delegation
                    // task runs here on the calling thread with the resolved flag.
                    if (!PlatformVersion.isAtLeastQ()) {
                        Tasks.forResult(null);
                    } else {
                        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                        new NotificationDelegationTask(context, z, taskCompletionSource).run();
                        taskCompletionSource.getTask();
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
