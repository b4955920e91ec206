package unnamed;

/**
 * The service's newest accepted GPS fix and its report bookkeeping, guarded by this object's lock.
 */
public final class FixCache {
    public LocationFix fix;
    public long lastFixTime;
    public long lastFixNanos;
    public long fixCount;
    public long reportedCount;
    public boolean pending;
    public long nextReportAt;

    public final synchronized void clear() {
        fix = null;
    }
}
