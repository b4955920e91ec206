package unnamed;

/**
 * A lifecycle driven by events; lastEvent is the latest it has handled.
 */
public final class LifecycleState {
    public MetaInfo lastEvent;

    public void handleEvent(MetaInfo event) {
        lastEvent = event;
    }
}
