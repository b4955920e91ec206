/*
 * Receives the marker whose info window was long-clicked.
 */
package unnamed;

public interface InfoWindowLongClickListener {
    void onInfoWindowLongClick(Marker marker);
}
