package unnamed;

import com.google.android.gms.maps.model.LatLng;

/** A rendered marker with the position it was last placed at; equal when the marker is. */
public final class MarkerWrapper {
    public final Marker marker;
    public LatLng position;

    public MarkerWrapper(Marker marker) {
        this.marker = marker;
        this.position = marker.getPosition();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MarkerWrapper && marker.equals(((MarkerWrapper) other).marker);
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }
}
