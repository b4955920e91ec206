package unnamed;

public final class EventCounters {
    public long emitCount;
    public long sampleCount;
    public long selectorCount;
    public long invalidCount;
    public long frameCount;
    public Long firstTimestamp;
    public Long lastTimestamp;
    public Long lastSequence;
    public final long[] counters = new long[CounterType.entries.getSize()];

    public static final void countNamed(EventCounters eventCounters, String prefix, boolean condition, String suffix) {
        if (condition) {
            eventCounters.counters[CounterType.valueOf(prefix.concat(suffix)).ordinal()]++;
        }
    }

    public static final void countEnum(EventCounters eventCounters, boolean condition, CounterType entry) {
        if (condition) {
            eventCounters.counters[entry.ordinal()]++;
        }
    }

    public final void countResult(boolean z) {
        if (z) {
            selectorCount++;
            return;
        }
        invalidCount++;
        counters[23]++;
    }

    public final void checkTimestamps(LocationFix fix, long wallNow, long monotonicNow, long maxAge, boolean isEmit) {
        String prefix = isEmit ? "EMIT_" : "SELECTOR_";
        long wall = fix.wallTime;
        long monotonic = fix.monotonicTime;
        countNamed(this, prefix, wall < 0, "WALL_INVALID");
        if (monotonic == 0) {
            countNamed(this, prefix, wall > wallNow, "WALL_FUTURE");
            countNamed(this, prefix, wallNow - wall > maxAge, "WALL_STALE");
        }
        if (monotonic != 0) {
            countNamed(this, prefix, monotonic < 0, "MONOTONIC_INVALID");
            countNamed(this, prefix, monotonic > monotonicNow, "MONOTONIC_FUTURE");
            countNamed(this, prefix, monotonicNow - monotonic > maxAge * 1000000L, "MONOTONIC_STALE");
        }
    }
}
