/*
 * Holds a surface and a listener waiting to be applied. Either may be null, and clear drops both
 * together.
 */
package app.listeners;

import androidx.annotation.Nullable;

import app.render.OutputTarget;

@Deprecated
public final class PendingState {

    @Nullable
    public OutputTarget pendingSurface;

    @Nullable
    public SurfaceListener pendingListener;

    public final void clear() {
        this.pendingSurface = null;
        this.pendingListener = null;
    }
}
