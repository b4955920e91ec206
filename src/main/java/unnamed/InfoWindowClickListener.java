/*
 * Receives the marker whose info window was clicked.
 */
package unnamed;

public interface InfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
}
