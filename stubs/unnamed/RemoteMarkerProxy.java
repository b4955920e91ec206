// Stands in for the Google Maps SDK's proxy to a marker in the map renderer: it holds the marker's
// state as the renderer would and keeps the raw transactions sent to it (BaseRemoteProxy).
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public final class RemoteMarkerProxy extends BaseRemoteProxy implements MarkerData {
    public final String id;
    public LatLng position;
    public String title;
    public String snippet;
    public float zIndex;
    public BitmapDescriptor icon;
    public boolean infoWindowShown;
    public boolean removed;

    public RemoteMarkerProxy(String id, MarkerState options) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.zIndex = options.zIndex;
        this.icon = options.icon;
    }

    @Override public String getId() { return id; }
    @Override public LatLng getPosition() { return position; }
    @Override public void setPosition(LatLng position) { this.position = position; }
    @Override public String getTitle() { return title; }
    @Override public void setTitle(String title) { this.title = title; }
    @Override public String getSnippet() { return snippet; }
    @Override public void setSnippet(String snippet) { this.snippet = snippet; }
    @Override public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    @Override public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    @Override public boolean isInfoWindowShown() { return infoWindowShown; }
    @Override public void showInfoWindow() { infoWindowShown = true; }
    @Override public void remove() { removed = true; }
}
