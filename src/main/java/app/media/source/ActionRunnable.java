/*
 * Runs one of three deferred actions on a stored target, chosen by an integer type: type 0 marks a
 * ProgressivePeriod's length as known, type 1 updates a FlagState, and any other type casts the
 * target to Context and passes it to MyTargetManager.a.
 */
package app.media.source;

import android.content.Context;

import com.my.target.common.MyTargetManager;

import state.FlagState;

/**
 * Action runnables.
 */
public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    /**
     * Constructor.
     *
     * @param target Target object
     * @param type Action type
     */
    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((ProgressivePeriod) target).lengthKnown = true;
                break;
            case 1:
                FlagState adMediaSourceHolder = (FlagState) target;
                // enabled stays true only if it was already true and blocked is false; this step
                // never turns it back on.
                adMediaSourceHolder.enabled = adMediaSourceHolder.enabled
                        && !adMediaSourceHolder.blocked;
                break;
            default:
                MyTargetManager.a((Context) target);
        }
    }
}
