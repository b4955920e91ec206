package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kind 0: draws a set of clusters. Each cluster's markers are made or reused through MarkerSync;
 * markers no cluster kept are removed. When zooming in, new markers start at the nearest cluster
 * drawn before and move out from it.
 */
public final class RenderTask implements Runnable {
    public final ClusterRenderer renderer;
    public final Set clusters;
    public final int kind;

    public RenderTask(ClusterRenderer renderer, Set clusters, int kind) {
        this.renderer = renderer;
        this.clusters = clusters;
        this.kind = kind;
    }

    @Override
    public void run() {
        ClusterRenderer r = renderer;
        float zoom = r.map.zoom;
        boolean zoomingIn = zoom > r.zoom;
        // Pixels of the whole world at the lower of the two zooms, the scale of maxDistance.
        double worldSize = 256 * Math.pow(2, Math.min(zoom, r.zoom));
        // drawnClusters holds the clusters drawn last, drawnMarkers their markers.
        ArrayList previous = null;
        if (r.drawnClusters != null && r.animate) {
            previous = new ArrayList();
            for (Object c : r.drawnClusters) {
                if (((Cluster) c).getSize() >= r.minClusterSize) {
                    previous.add(toPoint(((Cluster) c).getPosition(), worldSize));
                }
            }
        }
        RenderContext context = new RenderContext(r);
        Set newMarkers = Collections.newSetFromMap(new ConcurrentHashMap());
        for (Object o : clusters) {
            Cluster cluster = (Cluster) o;
            LatLng origin = null;
            if (zoomingIn && r.animate) {
                WorldPoint closest = ClusterRenderer.findClosest(r, previous, toPoint(cluster.getPosition(), worldSize));
                if (closest != null) {
                    origin = toLatLng(closest, worldSize);
                }
            }
            MarkerSync.updateMarkers(new MarkerSync(r, cluster, newMarkers, origin), context);
        }
        context.startAnimations();
        Set old = r.drawnMarkers;
        old.removeAll(newMarkers);
        for (Iterator it = old.iterator(); it.hasNext(); ) {
            Marker marker = ((MarkerWrapper) it.next()).marker;
            r.itemMarkerIndex.remove(marker);
            r.clusterMarkerIndex.remove(marker);
            r.clusterManager.markerManager.remove(marker);
        }
        r.drawnMarkers = newMarkers;
        r.drawnClusters = clusters;
        r.zoom = zoom;
    }

    static WorldPoint toPoint(LatLng position, double worldSize) {
        double sinLat = Math.sin(Math.toRadians(position.latitude));
        double y = 0.5 * Math.log((1 + sinLat) / (1 - sinLat)) / -(2 * Math.PI);
        return new WorldPoint((position.longitude / 360 + 0.5) * worldSize, (y + 0.5) * worldSize);
    }

    static LatLng toLatLng(WorldPoint point, double worldSize) {
        double lng = (point.x / worldSize - 0.5) * 360;
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp((point.y / worldSize - 0.5) * 2 * Math.PI)) * 2);
        return new LatLng(lat, lng);
    }
}
