package unnamed;

/**
 * One credential renewal: the credentials it renews, its request id (kept across retries so the
 * server sees one renewal), when its first attempt started (elapsed realtime) and the attempt number.
 */
public final class RenewalState {
    public final WorkOrder session;
    public final String renewalRequestId;
    public final long startedAt;
    public final int attempt;

    public RenewalState(WorkOrder session, String renewalRequestId, long startedAt, int attempt) {
        this.session = session;
        this.renewalRequestId = renewalRequestId;
        this.startedAt = startedAt;
        this.attempt = attempt;
    }
}
