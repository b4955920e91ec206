// Stands in for the Google Maps SDK's map (GoogleMap) and its renderer. It adds markers as plain
// marker proxies and keeps what the code registers, so a run can read it back; clickMarker and
// clickInfoWindow play the user's taps through the listeners registered with the map.
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MapHandle {
    public final MapDelegateProxy delegate = new MapDelegateProxy();
    public final List<Marker> markers = new ArrayList<>();
    /** The camera's zoom. */
    public float zoom;

    public MapHandle(float zoom) {
        this.zoom = zoom;
    }

    public Marker addMarker(MarkerState options) {
        Marker marker = new Marker(new RemoteMarkerProxy("m" + markers.size(), options));
        markers.add(marker);
        return marker;
    }

    /** The listener last registered with the map under a delegate transaction code, or null. */
    public Object listener(int code) {
        for (int i = delegate.codes.size() - 1; i >= 0; i--) {
            if (delegate.codes.get(i) == code) {
                Parcel data = delegate.data.get(i);
                data.setDataPosition(0);
                return ((ListenerStub) data.readStrongBinder()).listener;
            }
        }
        return null;
    }

    /** A tap on a marker; as on a real map, an unconsumed tap opens its info window. */
    public boolean clickMarker(Marker marker) {
        MarkerClickListener listener = (MarkerClickListener) listener(30);
        boolean consumed = listener != null && listener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
        }
        return consumed;
    }

    public void clickInfoWindow(Marker marker, boolean longClick) {
        if (longClick) {
            InfoWindowLongClickListener listener = (InfoWindowLongClickListener) listener(84);
            if (listener != null) listener.onInfoWindowLongClick(marker);
        } else {
            InfoWindowClickListener listener = (InfoWindowClickListener) listener(32);
            if (listener != null) listener.onInfoWindowClick(marker);
        }
    }
}
