/*
 * Wraps one ClusterItem as a one-element cluster and computes its position on the unit world
 * square at construction. Equality and hashing go by the wrapped item only.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public final class MarkerClusterItem implements ClusterItemSource, Cluster {
    public final ClusterItem item;
    public final LatLng position;
    public final WorldPoint worldPoint;
    /**
     * A fixed one-element set returned by getItems, built once per wrapper.
     */
    public final Set singleton;

    public MarkerClusterItem(ClusterItem item) {
        super();
        this.item = item;
        this.position = item.options.position;

        double lng = this.position.longitude;
        double latRad = Math.toRadians(this.position.latitude);

        // Web Mercator projection onto the unit square
        double mercatorY = (Math.log((Math.sin(latRad) + 1) / (1 - Math.sin(latRad))) * 0.5) / (-2 * Math.PI);
        // Longitude -180..180 maps linearly to x in 0..1, so longitude 0 gives 0.5 and 180 gives
        // 1.0.
        this.worldPoint = new WorldPoint((lng / 360 + 0.5) * 1.0, (mercatorY + 0.5) * 1.0);
        this.singleton = Collections.singleton(item);

    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public WorldPoint getWorldPoint() {
        return this.worldPoint;
    }

    @Override
    public Collection getItems() {
        return this.singleton;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their items are equal, whatever their cached positions.
        if (o instanceof MarkerClusterItem) {
            MarkerClusterItem other = (MarkerClusterItem) o;
            return other.item.equals(item);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }
}
