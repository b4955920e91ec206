package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/** A group of cluster items shown at one position. */
public interface Cluster {
    LatLng getPosition();

    Collection getItems();

    int getSize();
}
