package unnamed;

public final class AlgorithmOptions {
    /** Items closer than this, in pixels at the current zoom, join one cluster. */
    public int maxDistance = 100;
}
