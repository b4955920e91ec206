/*
 * Wraps a MarkerData and forwards every getter and setter to it unchanged. The wrapper holds no
 * state besides that delegate.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

/** A marker on the map; every read and change goes to the map's delegate for it. */
public abstract class MarkerBase {
    public final MarkerData delegate;

    protected MarkerBase(MarkerData delegate) {
        this.delegate = delegate;
    }

    /**
     * The id comes from the delegate, so two wrappers around one delegate report the same id.
     */
    public final String getId() {
        return delegate.getId();
    }

    public final LatLng getPosition() {
        return delegate.getPosition();
    }

    public final void setPosition(LatLng position) {
        delegate.setPosition(position);
    }

    public final String getTitle() {
        return delegate.getTitle();
    }

    public final void setTitle(String title) {
        delegate.setTitle(title);
    }

    public final String getSnippet() {
        return delegate.getSnippet();
    }

    public final void setSnippet(String snippet) {
        delegate.setSnippet(snippet);
    }

    public final void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }

    public final void setIcon(BitmapDescriptor icon) {
        delegate.setIcon(icon);
    }

    /**
     * Nothing is cached here. Each call reads the delegate, so a change made through the delegate
     * directly is seen at once.
     */
    public final boolean isInfoWindowShown() {
        return delegate.isInfoWindowShown();
    }

    public final void showInfoWindow() {
        delegate.showInfoWindow();
    }

    public final void remove() {
        delegate.remove();
    }
}
