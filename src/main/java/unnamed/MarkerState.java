package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * A mutable holder of marker display options: each setter stores its arguments straight into
 * fields inherited from MarkerProperties, with no range checks or side effects. Anchor and
 * info-window anchor setters write both coordinates together.
 */
public final class MarkerState extends MarkerProperties {

    @Override
    public final void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    @Override
    public final void setInfoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV) {
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
    }

    /**
     * Sets the position through the MarkerProperties version of setPosition, whatever that method
     * does with the value.
     */
    public final void setMarkerPosition(LatLng position) {
        super.setPosition(position);
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    @Override
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final void setFlat(boolean flat) {
        this.flat = flat;
    }

    @Override
    public final void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    @Override
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public final void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
