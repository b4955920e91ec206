package unnamed;

/**
 * One set of tracking credentials for a session, as issued at start or by a renewal. Expiries are
 * on the elapsed-realtime clock (milliseconds). The stop credential ends the session on the server.
 */
public final class WorkOrder {
    public final String appId;
    public final String sessionId;
    public final String accessCredential;
    public final String refreshCredential;
    public final String stopCredential;
    public final long accessExpiresAt;
    public final long refreshExpiresAt;
    public final int rotation;
    public final boolean renewable;

    public WorkOrder(String appId, String sessionId, String accessCredential, String refreshCredential,
                     String stopCredential, long accessExpiresAt, long refreshExpiresAt, int rotation,
                     boolean renewable) {
        this.appId = appId;
        this.sessionId = sessionId;
        this.accessCredential = accessCredential;
        this.refreshCredential = refreshCredential;
        this.stopCredential = stopCredential;
        this.accessExpiresAt = accessExpiresAt;
        this.refreshExpiresAt = refreshExpiresAt;
        this.rotation = rotation;
        this.renewable = renewable;
    }
}
