package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Why the local position stream dropped a fix; EventCounters counts each under its ordinal. The
 * SELECTOR_ and EMIT_ time reasons are looked up by name (prefix + WALL_/MONOTONIC_ suffix).
 */
public enum RejectionReason {
    LIFECYCLE,
    PERMISSION,
    PROVIDER_DISABLED,
    SELECTOR_MOCK,
    SELECTOR_PROVIDER,
    SELECTOR_COORDINATES,
    SELECTOR_ACCURACY,
    SELECTOR_WALL_INVALID,
    SELECTOR_WALL_FUTURE,
    SELECTOR_WALL_STALE,
    SELECTOR_MONOTONIC_INVALID,
    SELECTOR_MONOTONIC_FUTURE,
    SELECTOR_MONOTONIC_STALE,
    SELECTOR_OTHER,
    EMIT_NOT_GPS,
    EMIT_MOCK,
    EMIT_ACCURACY,
    EMIT_WALL_INVALID,
    EMIT_WALL_FUTURE,
    EMIT_WALL_STALE,
    EMIT_MONOTONIC_INVALID,
    EMIT_MONOTONIC_FUTURE,
    EMIT_MONOTONIC_STALE,
    EMIT_NO_SINK;

    public static final EnumEntries<RejectionReason> entries = EnumEntriesKt.enumEntries(values());
}
