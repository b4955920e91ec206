package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one map shown to the Flutter side: its markers, and the taps on them, queued in
 * order as events (name and item id or cluster) for that side.
 */
public final class MapState {
    public final OverlayRegistry markerRegistry = new OverlayRegistry();
    public final List events = new ArrayList();

    /** A cluster tap is reported and not consumed, so the map still centres on the cluster. */
    public boolean onClusterClick(Cluster cluster) {
        events.add(new MapEntry("clusterTap", cluster));
        return false;
    }

    /** An item tap is consumed when its marker consumes tap events. */
    public boolean onClusterItemClick(ClusterItem item) {
        if (item == null) {
            return false;
        }
        events.add(new MapEntry("markerTap", item.id));
        MarkerDelegate marker = (MarkerDelegate) markerRegistry.markersById.get(item.id);
        return marker != null && marker.interactive;
    }

    /** target is the item or cluster whose marker's info window was tapped. */
    public void onInfoWindowClick(Object target, boolean longClick) {
        if (target != null) {
            events.add(new MapEntry(longClick ? "infoWindowLongTap" : "infoWindowTap",
                    target instanceof ClusterItem ? ((ClusterItem) target).id : target));
        }
    }
}
