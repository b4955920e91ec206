package unnamed;

import kotlin.text.StringsKt;

/**
 * Kind 11 holds the tracking session's credentials (TrackingService, TrackingChannelHandler);
 * kind 7 is the cluster renderer's marker click listener (ClusterRenderer.onAdd).
 */
public final class CredentialSession implements MarkerClickListener {
    public final int kind;

    public CredentialSession(int kind) {
        this.kind = kind;
    }

    /** Kind 11: the current credentials, read and replaced under this object's lock. */
    public WorkOrder workOrder;

    public final synchronized WorkOrder workOrder() {
        return workOrder;
    }

    /** Kind 11: whether the access credential is still valid at elapsed realtime now. */
    public final boolean isValidAt(long now) {
        WorkOrder order = workOrder();
        return order != null && now < order.accessExpiresAt;
    }

    public final boolean isExpiredAt(long now) {
        return !isValidAt(now);
    }

    /**
     * Kind 11: a renewable session renews once at most RENEW_LEAD_MS remain on its access or
     * refresh credential: the 18 s a renewal may take plus the 6 s before expiry in which no sample
     * is sent.
     */
    public static final long RENEW_LEAD_MS = 24000L;

    public final boolean shouldRenewAt(long now) {
        WorkOrder order = workOrder();
        return order != null && order.renewable && now < order.refreshExpiresAt
                && now >= Math.min(order.accessExpiresAt, order.refreshExpiresAt) - RENEW_LEAD_MS;
    }

    /**
     * Kind 11: installs credentials into session in place of previous (null at start), and tells
     * whether it did. Lifetimes count from requestedAt (elapsed realtime when they were asked for),
     * so the time in transit is spent from them. Refused: a blank value, a lifetime not positive or
     * overflowing, credentials already expired at receivedAt, a rotation not above previous's, a
     * different session or owner than previous's, or a session no longer holding previous.
     * defaults is the Kotlin mask of arguments left at their default: 512 leaves previous null, 1024
     * keeps previous's stop credential.
     */
    public static boolean install(CredentialSession session, String appId, String sessionId, String accessCredential,
                                  String refreshCredential, long accessLifetime, long refreshLifetime,
                                  long requestedAt, long receivedAt, int rotation, WorkOrder previous,
                                  String stopCredential, boolean renewable, int defaults) {
        if ((defaults & 512) != 0) {
            previous = null;
        }
        if ((defaults & 1024) != 0) {
            stopCredential = previous != null ? previous.stopCredential : null;
        }
        if (StringsKt.isBlank(appId) || StringsKt.isBlank(sessionId) || StringsKt.isBlank(accessCredential)
                || StringsKt.isBlank(refreshCredential) || accessLifetime <= 0L || refreshLifetime <= 0L
                || requestedAt < 0L || receivedAt < requestedAt
                || requestedAt > Long.MAX_VALUE - Math.max(accessLifetime, refreshLifetime)
                || receivedAt >= requestedAt + accessLifetime) {
            return false;
        }
        if (previous == null ? rotation < 0 : rotation <= previous.rotation
                || !previous.sessionId.equals(sessionId) || !previous.appId.equals(appId)) {
            return false;
        }
        WorkOrder order = new WorkOrder(appId, sessionId, accessCredential, refreshCredential, stopCredential,
                requestedAt + accessLifetime, requestedAt + refreshLifetime, rotation, renewable);
        synchronized (session) {
            if (session.workOrder != previous) {
                return false;
            }
            session.workOrder = order;
        }
        return true;
    }

    // Kind 7: the renderer whose item markers this listener serves.
    public ClusterRenderer renderer;

    public CredentialSession(int kind, ClusterRenderer renderer) {
        this(kind);
        this.renderer = renderer;
    }

    /** Kind 7: a tap on an item marker goes to the renderer's item handler, if one is set. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        MapState handler = renderer.onClusterItemClick;
        return handler != null && handler.onClusterItemClick((ClusterItem) renderer.itemMarkerIndex.reverseCache.get(marker));
    }
}
