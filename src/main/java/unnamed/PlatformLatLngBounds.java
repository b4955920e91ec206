/*
 * Pairs a northeast and a southwest corner as a value. Two bounds are equal only when both are
 * exactly this class and each corner matches its counterpart under AppUtils.deepEquals, and the
 * hash is built from the same two corners, so it agrees with equals.
 */
package unnamed;

public final class PlatformLatLngBounds {
    public final LatLngPoint northeast;
    public final LatLngPoint southwest;

    public PlatformLatLngBounds(LatLngPoint northeast, LatLngPoint southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(PlatformLatLngBounds.class)) {
            return false;
        }
        PlatformLatLngBounds other = (PlatformLatLngBounds) obj;
        return this == obj || AppUtils.deepEquals(northeast, other.northeast) && AppUtils.deepEquals(southwest, other.southwest);
    }

    @Override
    public int hashCode() {
        // With class hash h, the result is (h*31 + hash(northeast))*31 + hash(southwest), so
        // swapped corners usually hash differently.
        int result = PlatformLatLngBounds.class.hashCode();
        result = 31 * result + AppUtils.deepHashCode(northeast);
        return 31 * result + AppUtils.deepHashCode(southwest);
    }

    @Override
    public String toString() {
        return "PlatformLatLngBounds(northeast=" + northeast + ", southwest=" + southwest + ")";
    }
}
