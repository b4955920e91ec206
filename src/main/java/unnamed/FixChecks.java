package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FixChecks {
    /**
     * The selector test for a fix to be cached: not mock, from gps or network, finite coordinates in
     * range, a known accuracy (finite, not negative) and fresh within 30 s. acceptGpsFix counts each
     * of these failures under its own SELECTOR_ reason.
     */
    public static boolean isValidFix(LocationFix fix, long nowMillis, long nowElapsedNanos) {
        boolean providerKnown = Intrinsics.areEqual(fix.provider, "gps") || Intrinsics.areEqual(fix.provider, "network");
        boolean coordinatesValid = -90.0 <= fix.latitude && fix.latitude <= 90.0
                && -180.0 <= fix.longitude && fix.longitude <= 180.0;
        boolean accuracyKnown = Math.abs(fix.accuracy) <= Float.MAX_VALUE && !(fix.accuracy < 0.0f);
        return !fix.mock && providerKnown && coordinatesValid && accuracyKnown
                && fix.isFresh(nowMillis, nowElapsedNanos, 30000L);
    }
}
