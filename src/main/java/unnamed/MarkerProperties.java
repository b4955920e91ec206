/*
 * Collects the options for a new marker. position(...) returns this for chaining. setPosition is
 * the only concrete setter and subclasses supply the rest.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

/** The options a marker is added with; defaults as the map gives a new marker. */
public abstract class MarkerProperties {
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;
    /**
     * The anchor 0.5, 1.0 places the icon's bottom centre on the position.
     */
    public float anchorU = 0.5F;
    public float anchorV = 1.0F;
    /**
     * The info window anchor 0.5, 0.0 places the window at the icon's top centre.
     */
    public float infoWindowAnchorU = 0.5F;
    public float infoWindowAnchorV = 0.0F;
    public boolean visible = true;
    public boolean flat;
    public boolean draggable;
    /**
     * 1.0 means fully opaque. Rotation and zIndex start at 0.
     */
    public float alpha = 1.0F;
    public float rotation;
    public float zIndex;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public final MarkerProperties position(LatLng position) {
        // Goes through the overridable setter rather than assigning the field, so a subclass sees
        // positions set either way.
        setPosition(position);
        return this;
    }

    public abstract void setAnchor(float anchorU, float anchorV);

    public abstract void setInfoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV);

    public abstract void setTitle(String title);

    public abstract void setSnippet(String snippet);

    public abstract void setVisible(boolean visible);

    public abstract void setFlat(boolean flat);

    public abstract void setIcon(BitmapDescriptor icon);

    public abstract void setAlpha(float alpha);

    public abstract void setDraggable(boolean draggable);

    public abstract void setRotation(float rotation);

    public abstract void setZIndex(float zIndex);
}
