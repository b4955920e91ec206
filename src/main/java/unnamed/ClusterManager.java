package unnamed;

/**
 * Groups items into clusters for the map's zoom and hands them to its renderer. Item markers and
 * cluster markers are kept in two collections of one marker manager.
 */
public final class ClusterManager {
    public final MapListenerBinder markerManager;
    public final MarkerCollection markers;
    public final MarkerCollection clusterMarkers;
    public final AlgorithmHolder algorithmHolder = new AlgorithmHolder();
    public ClusterDisplay renderer;

    public ClusterManager(MapListenerBinder markerManager) {
        this.markerManager = markerManager;
        this.clusterMarkers = markerManager.newCollection();
        this.markers = markerManager.newCollection();
    }

    /** The renderer takes over the collections' listeners; clicks go to handler. */
    public void setRenderer(ClusterDisplay renderer, MapState handler) {
        if (this.renderer != null) {
            this.renderer.onRemove();
        }
        this.renderer = renderer;
        renderer.onAdd();
        renderer.setClusterClickHandler(handler);
        renderer.setItemClickHandler(handler);
    }

    public void addItem(ClusterItem item) {
        algorithmHolder.addItem(item);
    }

    public void cluster() {
        renderer.onClustersChanged(algorithmHolder.getClusters(markerManager.map.zoom));
    }
}
