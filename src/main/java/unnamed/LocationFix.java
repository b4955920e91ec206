package unnamed;

import android.location.Location;
import android.os.Build;

/**
 * One location reading, copied out of an android Location so it can be cached and compared off
 * the main thread. Optional values the Location lacks are null.
 */
public final class LocationFix {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final long time;
    public final long elapsedRealtimeNanos;
    public final String provider;
    public final boolean mock;
    public final Float course;
    public final Float speed;
    public final Float courseAccuracy;

    public LocationFix(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.hasAccuracy() ? location.getAccuracy() : Float.NaN;
        this.time = location.getTime();
        this.elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        this.provider = location.getProvider();
        this.mock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider();
        this.course = location.hasBearing() ? location.getBearing() : null;
        this.speed = location.hasSpeed() ? location.getSpeed() : null;
        this.courseAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasBearingAccuracy() ? location.getBearingAccuracyDegrees() : null;
    }

    /**
     * Fresh means at most maxAgeMs old and not in the future. The monotonic time decides when the
     * fix has one (nonzero); otherwise the wall time does. A negative wall time is never fresh.
     */
    public final boolean isFresh(long nowMillis, long nowElapsedNanos, long maxAgeMs) {
        if (time < 0L) {
            return false;
        }
        if (elapsedRealtimeNanos == 0L) {
            return time <= nowMillis && nowMillis - time <= maxAgeMs;
        }
        return elapsedRealtimeNanos > 0L && elapsedRealtimeNanos <= nowElapsedNanos
                && nowElapsedNanos - elapsedRealtimeNanos <= maxAgeMs * 1000000L;
    }
}
