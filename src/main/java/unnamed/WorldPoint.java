package unnamed;

/** A point in a projection of the world (Web Mercator), x to the east and y to the south. */
public final class WorldPoint {
    public final double x;
    public final double y;

    public WorldPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
