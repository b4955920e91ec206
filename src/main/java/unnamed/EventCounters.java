/*
 * Tallies location fixes received, accepted, emitted and rejected, and keeps a per-reason
 * rejection count indexed by RejectionReason ordinal. recordAge checks a fix's wall-clock and
 * monotonic timestamps against the current times and a maximum age. It counts each failed check
 * under a reason named by an EMIT_ or SELECTOR_ prefix joined to a check suffix.
 */
package unnamed;

public final class EventCounters {
    public long received;
    public long accepted;
    public long emitted;
    public long rejected;
    public long emissionErrors;
    public Long wallAgeMs;
    public Long monotonicAgeMs;
    public Long lastLogElapsedMs;
    /**
     * One slot per RejectionReason entry, sized once from the entry list.
     */
    public final long[] reasonCounts = new long[RejectionReason.entries.size()];

    public static final void countNamed(EventCounters eventCounters, String prefix, boolean condition, String suffix) {
        if (condition) {
            // The reason is found by its composed name, for example EMIT_ plus WALL_STALE gives
            // EMIT_WALL_STALE. The pair must name an existing entry.
            eventCounters.reasonCounts[RejectionReason.valueOf(prefix.concat(suffix)).ordinal()]++;
        }
    }

    public static final void countIf(EventCounters eventCounters, boolean condition, RejectionReason entry) {
        if (condition) {
            eventCounters.reasonCounts[entry.ordinal()]++;
        }
    }

    public final void recordEmission(boolean sinkAttached) {
        if (sinkAttached) {
            emitted++;
            return;
        }
        // With no sink attached, an emission counts as a rejection under EMIT_NO_SINK instead of
        // as emitted.
        rejected++;
        reasonCounts[RejectionReason.EMIT_NO_SINK.ordinal()]++;
    }

    public final void recordAge(LocationFix fix, long wallNow, long monotonicNow, long maxAge, boolean isEmit) {
        String prefix = isEmit ? "EMIT_" : "SELECTOR_";
        long wall = fix.time;
        long monotonic = fix.elapsedRealtimeNanos;
        countNamed(this, prefix, wall < 0, "WALL_INVALID");
        // The wall-clock future and staleness checks run only when the monotonic stamp is 0. The
        // invalid wall-clock check runs in every case.
        if (monotonic == 0) {
            countNamed(this, prefix, wall > wallNow, "WALL_FUTURE");
            countNamed(this, prefix, wallNow - wall > maxAge, "WALL_STALE");
        }
        if (monotonic != 0) {
            countNamed(this, prefix, monotonic < 0, "MONOTONIC_INVALID");
            countNamed(this, prefix, monotonic > monotonicNow, "MONOTONIC_FUTURE");
            // maxAge is multiplied by 1,000,000 to compare with the nanosecond-named monotonic
            // stamp. For example, a maxAge of 5000 becomes 5,000,000,000.
            countNamed(this, prefix, monotonicNow - monotonic > maxAge * 1000000L, "MONOTONIC_STALE");
        }
    }
}
