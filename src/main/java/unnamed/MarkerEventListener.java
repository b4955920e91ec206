package unnamed;

/** Kind 4: an info-window tap on an item marker goes to the renderer's item handler. */
public final class MarkerEventListener implements InfoWindowClickListener {
    public final int kind;
    public final Object target;

    public MarkerEventListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        ClusterRenderer renderer = (ClusterRenderer) target;
        if (renderer.onClusterItemClick != null) {
            renderer.onClusterItemClick.onInfoWindowClick(renderer.itemMarkerIndex.reverseCache.get(marker), false);
        }
    }
}
