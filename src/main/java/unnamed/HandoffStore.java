package unnamed;

/**
 * Kind 0 is the one-time tracking handoff (TrackingChannelHandler to TrackingService); kind 18 is
 * AuthorizeFailureType's code lookup.
 */
public final class HandoffStore {
    public final int kind;

    public HandoffStore(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 0: the one pending handoff. Its token and payload are published, taken and cleared
     * under shared's lock.
     */
    public static final HandoffStore shared = new HandoffStore(0);
    public static String pendingToken;
    public static HandoffPayload pendingPayload;

    public final void reset() {
        synchronized (this) {
            pendingToken = null;
            pendingPayload = null;
        }
    }
}
