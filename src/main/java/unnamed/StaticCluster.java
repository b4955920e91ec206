/*
 * Holds a fixed centre and an insertion-ordered set of items that callers fill directly through
 * the items field. The size is that set's count.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A cluster of several items at a fixed centre; equal when centre and items are. */
public final class StaticCluster implements Cluster {
    public final LatLng center;
    public final Set items = new LinkedHashSet();

    public StaticCluster(LatLng center) {
        this.center = center;
    }

    @Override
    public LatLng getPosition() {
        return center;
    }

    @Override
    public Collection getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public boolean equals(Object other) {
        // Item order does not matter here: two clusters with the same items added in a different
        // order are equal, because sets compare by content.
        return other instanceof StaticCluster && center.equals(((StaticCluster) other).center)
                && items.equals(((StaticCluster) other).items);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since a set's hash sums its elements' hashes regardless of order.
        // Adding items changes the hash, so a cluster already placed in a hash-based collection
        // must not be added to afterwards.
        return center.hashCode() + items.hashCode();
    }
}
