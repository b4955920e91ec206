package unnamed;

/**
 * Info-window listeners of the renderer's collections. Kind 4: a tap on a cluster marker's info
 * window goes to the cluster handler. Kind 3: a long tap, on either kind of marker, goes to the
 * handler for what the marker shows.
 */
public final class RendererCallback implements InfoWindowClickListener, InfoWindowLongClickListener {
    public final ClusterRenderer renderer;
    public final int kind;

    public RendererCallback(ClusterRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (renderer.onClusterClick != null) {
            renderer.onClusterClick.onInfoWindowClick(renderer.clusterMarkerIndex.reverseCache.get(marker), false);
        }
    }

    @Override
    public void onInfoWindowLongClick(Marker marker) {
        Object item = renderer.itemMarkerIndex.reverseCache.get(marker);
        MapState handler = item != null ? renderer.onClusterItemClick : renderer.onClusterClick;
        if (handler != null) {
            handler.onInfoWindowClick(item != null ? item : renderer.clusterMarkerIndex.reverseCache.get(marker), true);
        }
    }
}
