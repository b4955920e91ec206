/*
 * Each setter first reads the marker from a weak reference and returns without effect if the
 * marker has been collected. Z-index, position, icon, title and snippet go straight to the
 * marker's own setters. The other properties are written into a Parcel taken from the marker's
 * delegate proxy and sent with a fixed transaction code. A RemoteException from a transaction is
 * passed to RemoteErrors.handle and is not rethrown, so callers never see it.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;

// Forwards marker changes to the remote marker through binder transactions.
public final class MarkerDelegate implements MarkerInterface {
    /**
     * A weak reference does not keep the marker reachable, so any setter can find it cleared and
     * must return early.
     */
    public final WeakReference<Marker> targetRef;
    /**
     * Copied at construction so the id stays readable after the marker itself has been collected.
     */
    public final String id;
    /**
     * Kept only in this object; no setter sends it to the marker or across the binder.
     */
    public boolean interactive;

    public MarkerDelegate(Marker marker, boolean interactive) {
        targetRef = new WeakReference<>(marker);
        this.interactive = interactive;
        this.id = marker.getId();
    }

    @Override
    public void setZIndex(float zIndex) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        tile.setZIndex(zIndex);
    }

    @Override
    public void setInteractive(boolean interactive) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        // The flag changes only while the marker is still reachable; nothing is transacted.
        this.interactive = interactive;
    }

    @Override
    public void setAnchor(float u, float v) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        try {
            // The marker's delegate must be a RemoteMarkerProxy or this cast throws
            // ClassCastException. The order of the writes (u, then v) and the code 19 must match
            // what the receiving side reads for that code.
            BaseRemoteProxy proxy = (RemoteMarkerProxy) tile.delegate;
            Parcel parcel = proxy.obtainData();
            parcel.writeFloat(u);
            parcel.writeFloat(v);
            proxy.transact(parcel, 19);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public void setRotation(float rotation) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        try {
            BaseRemoteProxy proxy = (RemoteMarkerProxy) tile.delegate;
            Parcel parcel = proxy.obtainData();
            parcel.writeFloat(rotation);
            proxy.transact(parcel, 25);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        try {
            BaseRemoteProxy proxy = (RemoteMarkerProxy) tile.delegate;
            Parcel parcel = proxy.obtainData();
            // Booleans go over the binder as an int, 1 for true and 0 for false, as in the other
            // boolean setters.
            parcel.writeInt(draggable ? 1 : 0);
            proxy.transact(parcel, 9);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public void setFlat(boolean flat) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        try {
            BaseRemoteProxy proxy = (RemoteMarkerProxy) tile.delegate;
            Parcel parcel = proxy.obtainData();
            parcel.writeInt(flat ? 1 : 0);
            proxy.transact(parcel, 20);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public void setInfoWindowAnchor(float u, float v) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        try {
            BaseRemoteProxy proxy = (RemoteMarkerProxy) tile.delegate;
            Parcel parcel = proxy.obtainData();
            parcel.writeFloat(u);
            parcel.writeFloat(v);
            proxy.transact(parcel, 24);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        try {
            BaseRemoteProxy proxy = (RemoteMarkerProxy) tile.delegate;
            Parcel parcel = proxy.obtainData();
            parcel.writeFloat(alpha);
            proxy.transact(parcel, 22);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    @Override
    public void setPosition(LatLng position) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        tile.setPosition(position);
    }

    /**
     * The display layer is not applied anywhere; the call has no effect.
     */
    @Override
    public void setDisplayLayer(int displayLayer) {
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        tile.setIcon(icon);
    }

    @Override
    public void setTitleAndSnippet(String title, String snippet) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        // Title and snippet are applied as two separate marker calls, title first.
        tile.setTitle(title);
        tile.setSnippet(snippet);
    }

    @Override
    public void setVisible(boolean visible) {
        Marker tile = targetRef.get();
        if (tile == null) return;
        try {
            BaseRemoteProxy proxy = (RemoteMarkerProxy) tile.delegate;
            Parcel parcel = proxy.obtainData();
            parcel.writeInt(visible ? 1 : 0);
            proxy.transact(parcel, 14);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }
}
