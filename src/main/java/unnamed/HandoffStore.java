package unnamed;

/**
 * Kind 0 is the one-time tracking handoff (TrackingChannelHandler to TrackingService); kind 18 is
 * ApiStatusCode's code lookup.
 */
public final class HandoffStore {
    public final int kind;

    public HandoffStore(int kind) {
        this.kind = kind;
    }
}
