package unnamed;

/** An item the clustering algorithm places by its projected point. */
public interface ClusterItemSource {
    WorldPoint getWorldPoint();
}
