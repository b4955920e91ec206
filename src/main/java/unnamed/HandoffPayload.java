package unnamed;

/**
 * What "start" hands to TrackingService in-process: the credentials, the server base, the last
 * used sample sequence and the broadcasting deadline (elapsed realtime).
 */
public final class HandoffPayload {
    public final CredentialSession session;
    public final String baseUrl;
    public final int sequence;
    public final long expiresAt;

    public HandoffPayload(CredentialSession session, String baseUrl, int sequence, long expiresAt) {
        this.session = session;
        this.baseUrl = baseUrl;
        this.sequence = sequence;
        this.expiresAt = expiresAt;
    }
}
