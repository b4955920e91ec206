package unnamed;

/**
 * Kind 11 holds the tracking session's credentials (TrackingService, TrackingChannelHandler);
 * kind 7 is the cluster renderer's marker click listener (ClusterRenderer.onAdd).
 */
public final class CredentialSession {
    public final int kind;

    public CredentialSession(int kind) {
        this.kind = kind;
    }
}
