package unnamed;

/** A marker the Flutter side placed in a cluster manager: its id and the options it is drawn with. */
public final class ClusterItem {
    public final String id;
    public final MarkerState options;
    public final boolean consumeTapEvents;

    public ClusterItem(String id, MarkerState options, boolean consumeTapEvents) {
        this.id = id;
        this.options = options;
        this.consumeTapEvents = consumeTapEvents;
    }

    public float zIndex() {
        return options.zIndex;
    }

    /** Copies the item's look into a new marker's options; position and z-index are the caller's. */
    public void applyTo(MarkerState state) {
        state.setTitle(options.title);
        state.setSnippet(options.snippet);
        state.setIcon(options.icon);
        state.setAnchor(options.anchorU, options.anchorV);
        state.setInfoWindowAnchor(options.infoWindowAnchorU, options.infoWindowAnchorV);
        state.setVisible(options.visible);
        state.setFlat(options.flat);
        state.setDraggable(options.draggable);
        state.setAlpha(options.alpha);
        state.setRotation(options.rotation);
    }
}
