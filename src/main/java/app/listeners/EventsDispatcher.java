/*
 * Called when a listener list finishes an iteration: it wraps the collected flags in an Events
 * object and passes them, with the player's publicPlayer, to the listener's onEvents. The player
 * must be an ExoPlayerImpl.
 */
package app.listeners;

import app.core.EventCallback;
import app.util.Flags;
import app.util.ListenerList;

public final class EventsDispatcher implements ListenerList.IterationFinishedEvent, EventCallback {
    public final Object player;

    public EventsDispatcher(Object obj) {
        this.player = obj;
    }

    @Override
    public final void onIterationFinished(Object obj, Flags flags) {
        MediaPlayerEngine.Events events;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this.player;
        exoPlayerImpl.getClass();
        events = new MediaPlayerEngine.Events(flags);
        ((MediaPlayerEngine.Listener) obj).onEvents(exoPlayerImpl.publicPlayer, events);
    }
}
