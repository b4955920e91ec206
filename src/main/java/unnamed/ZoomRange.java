/*
 * Value holding optional minimum and maximum zoom levels, either of which may be null. Equality
 * and hashing both use the two fields through the AppUtils deep helpers.
 */
package unnamed;

public final class ZoomRange {
    public final Double min;
    public final Double max;

    public ZoomRange(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public final boolean equals(Object obj) {
        // An exact class match is required, and a null argument returns false.
        if (obj == null || !obj.getClass().equals(ZoomRange.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ZoomRange zoomRange = (ZoomRange) obj;
        return AppUtils.deepEquals(this.min, zoomRange.min) && AppUtils.deepEquals(this.max, zoomRange.max);
    }

    @Override
    public final int hashCode() {
        // The hash is ((classHash*31) + hash(min))*31 + hash(max), so swapping min and max gives a
        // different hash in general.
        return AppUtils.deepHashCode(this.max) + ((AppUtils.deepHashCode(this.min) + ((ZoomRange.class.hashCode() + 0) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The label says PlatformZoomRange, not the class name.
        return "PlatformZoomRange(min=" + this.min + ", max=" + this.max + ")";
    }
}
