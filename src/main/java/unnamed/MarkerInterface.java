/*
 * Gives one setter per marker option, so a caller can change a single option without rebuilding
 * the marker.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

/** The changes the Flutter side can make to a marker it placed. */
public interface MarkerInterface {
    void setZIndex(float zIndex);

    void setInteractive(boolean interactive);

    void setAnchor(float u, float v);

    void setRotation(float rotation);

    void setDraggable(boolean draggable);

    void setFlat(boolean flat);

    void setInfoWindowAnchor(float u, float v);

    void setAlpha(float alpha);

    void setPosition(LatLng position);

    void setDisplayLayer(int displayLayer);

    void setIcon(BitmapDescriptor icon);

    /**
     * Title and snippet are changed together in one call.
     */
    void setTitleAndSnippet(String title, String snippet);

    void setVisible(boolean visible);
}
