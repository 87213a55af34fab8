/*
 * Wraps one target object and plays two roles depending on which method is called. As a Transform,
 * it casts the target to RecordDecoder and decodes a Cursor row from its int column 0 and blob
 * column 1. As a SuccessContinuation, it casts the target to ConfigClient and chains activation
 * after both cache tasks finish. The target must match the method used, or the cast throws
 * ClassCastException.
 */
package app.media.source;

import android.database.Cursor;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import common.Transform;

import configstore.ConfigContainer;

import remoteconfig.ActivationContinuation;
import remoteconfig.ConfigClient;

import store.RecordDecoder;

/**
 * Composite continuation.
 */
public final class CompositeContinuation implements NotificationSender.Callback, Transform, SuccessContinuation {
    public final Object target;

    /**
     * Constructor.
     *
     * @param target Target object
     */
    public CompositeContinuation(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object it) {
        RecordDecoder helper = (RecordDecoder) target;
        Cursor cursor = (Cursor) it;
        return helper.decode(cursor.getInt(0), cursor.getBlob(1));
    }

    @Override
    public final Task then(Object it) {
        ConfigClient cache = (ConfigClient) target;
        Task<ConfigContainer> fetchedTask = cache.fetchedCache.get();
        Task<ConfigContainer> memoryCache = cache.activatedCache.get();

        // whenAllComplete waits for both tasks whether they succeed or fail, so
        // ActivationContinuation receives both tasks and runs on the client's executor.
        return Tasks.whenAllComplete(fetchedTask, memoryCache)
                .continueWithTask(cache.executor, new ActivationContinuation(cache, fetchedTask, memoryCache));
    }
}
