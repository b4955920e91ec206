package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * A lifecycle driven by events; lastEvent is the latest it has handled.
 */
public final class LifecycleState {
    public Lifecycle.Event lastEvent;

    public void handleEvent(Lifecycle.Event event) {
        lastEvent = event;
    }
}
