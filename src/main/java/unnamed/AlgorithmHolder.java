package unnamed;

import java.util.Set;

/** Guards the algorithm, which items are added to from any thread. */
public final class AlgorithmHolder {
    public final ClusterAlgorithm algorithm = new ClusterAlgorithm();

    public synchronized void addItem(ClusterItem item) {
        algorithm.items.add(new MarkerClusterItem(item));
    }

    public synchronized Set getClusters(float zoom) {
        return algorithm.getClusters(zoom);
    }
}
