/*
 * Holds an anchor as a value pair. equals accepts only objects of exactly this class whose x and y
 * both match under AppUtils.deepEquals, and hashCode folds both coordinates into the class hash.
 */
package unnamed;

/** An anchor point relative to the marker image (0..1 on each axis). */
public final class PlatformAnchor {
    public final double x;
    public final double y;

    public PlatformAnchor(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(PlatformAnchor.class)) {
            return false;
        }
        PlatformAnchor other = (PlatformAnchor) obj;
        // Identity answers at once; otherwise both coordinates must match.
        return this == obj || AppUtils.deepEquals(x, other.x) && AppUtils.deepEquals(y, other.y);
    }

    @Override
    public int hashCode() {
        return HashCombiner.combine(y, HashCombiner.combine(x, PlatformAnchor.class.hashCode() * 31, 31), 1);
    }

    @Override
    public String toString() {
        return "PlatformDoublePair(x=" + x + ", y=" + y + ")";
    }
}
