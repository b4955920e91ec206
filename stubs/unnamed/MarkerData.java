// Stands in for the Google Maps SDK's marker delegate interface (IMarkerDelegate).
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public interface MarkerData {
    String getId();

    LatLng getPosition();

    void setPosition(LatLng position);

    String getTitle();

    void setTitle(String title);

    String getSnippet();

    void setSnippet(String snippet);

    void setZIndex(float zIndex);

    void setIcon(BitmapDescriptor icon);

    boolean isInfoWindowShown();

    void showInfoWindow();

    void remove();
}
