package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Distance-based clustering: each item not yet taken gathers the items within maxDistance pixels
 * of it at the given zoom; an item in reach of several clusters stays with the nearest.
 */
public final class ClusterAlgorithm {
    public final AlgorithmOptions options = new AlgorithmOptions();
    public final List items = new ArrayList();

    public Set getClusters(float zoom) {
        // maxDistance in pixels as a span of the unit world at this zoom (256 pixels per tile).
        double span = options.maxDistance / Math.pow(2, (int) zoom) / 256;
        List results = new ArrayList();
        Set visited = new LinkedHashSet();
        Map distanceToCluster = new HashMap();
        Map itemToCluster = new HashMap();
        for (Object o : items) {
            MarkerClusterItem candidate = (MarkerClusterItem) o;
            if (visited.contains(candidate)) {
                continue;
            }
            WorldPoint p = candidate.getWorldPoint();
            List near = new ArrayList();
            for (Object n : items) {
                WorldPoint q = ((MarkerClusterItem) n).getWorldPoint();
                if (Math.abs(q.x - p.x) <= span / 2 && Math.abs(q.y - p.y) <= span / 2) {
                    near.add(n);
                }
            }
            if (near.size() == 1) {
                results.add(candidate);
                visited.add(candidate);
                distanceToCluster.put(candidate, 0.0);
                continue;
            }
            StaticCluster cluster = new StaticCluster(candidate.getPosition());
            results.add(cluster);
            for (Object n : near) {
                MarkerClusterItem item = (MarkerClusterItem) n;
                WorldPoint q = item.getWorldPoint();
                double distance = (q.x - p.x) * (q.x - p.x) + (q.y - p.y) * (q.y - p.y);
                Double existing = (Double) distanceToCluster.get(item);
                if (existing != null) {
                    if (existing < distance) {
                        continue;
                    }
                    StaticCluster previous = (StaticCluster) itemToCluster.get(item);
                    if (previous != null) {
                        previous.items.remove(item.item);
                    }
                }
                distanceToCluster.put(item, distance);
                cluster.items.add(item.item);
                itemToCluster.put(item, cluster);
            }
            visited.addAll(near);
        }
        // Clusters change while items move to nearer ones, so the set is built once they are final.
        Set clusters = new LinkedHashSet();
        for (Object c : results) {
            if (((Cluster) c).getSize() > 0) {
                clusters.add(c);
            }
        }
        return clusters;
    }
}
