/*
 * Listener-list event that carries one repeat mode value and delivers it to a
 * MediaPlayerEngine.Listener through onRepeatModeChanged.
 */
package app.listeners;

import app.util.ListenerList;

public final class RepeatModeChangedEvent implements ListenerList.Event {
    public final int repeatMode;

    public RepeatModeChangedEvent(int i10) {
        this.repeatMode = i10;
    }

    @Override
    public final void invoke(Object obj) {
        ((MediaPlayerEngine.Listener) obj).onRepeatModeChanged(this.repeatMode);
    }
}
