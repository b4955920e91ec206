package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** A group of the map's markers with its own click and info-window listeners. */
public final class MarkerCollection {
    public final MapListenerBinder markerManager;
    public final Set markers = new LinkedHashSet();
    public MarkerClickListener clickListener;
    public InfoWindowClickListener infoClickListener;
    public InfoWindowLongClickListener infoLongClickListener;

    public MarkerCollection(MapListenerBinder markerManager) {
        this.markerManager = markerManager;
    }
}
