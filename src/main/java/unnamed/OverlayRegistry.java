package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The Flutter side's markers: items by id, their rendered markers by id, and ids by map marker id. */
public final class OverlayRegistry {
    public final Map itemsById = new HashMap();
    public final Map markersById = new HashMap();
    public final Map idsByMarkerId = new HashMap();
}
