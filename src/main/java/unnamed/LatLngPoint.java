/*
 * An immutable latitude and longitude pair with value equality: two points are equal when both
 * coordinates match by AppUtils.deepEquals, and hashCode agrees with that.
 */
package unnamed;

public final class LatLngPoint {
    public final double latitude;
    public final double longitude;

    public LatLngPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(LatLngPoint.class)) {
            return false;
        }
        LatLngPoint other = (LatLngPoint) obj;
        return this == obj || AppUtils.deepEquals(latitude, other.latitude) && AppUtils.deepEquals(longitude, other.longitude);
    }

    @Override
    public int hashCode() {
        // The hash builds up as ((class hash × 31 + latitude hash) × 31 + longitude hash) × 1,
        // using the same double hash that equals relies on.
        return HashCombiner.combine(longitude, HashCombiner.combine(latitude, LatLngPoint.class.hashCode() * 31, 31), 1);
    }

    @Override
    public String toString() {
        return "PlatformLatLng(latitude=" + latitude + ", longitude=" + longitude + ")";
    }
}
