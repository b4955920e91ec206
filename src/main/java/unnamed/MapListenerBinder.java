/*
 * Routes map marker events to the MarkerCollection that owns each marker, found through
 * allMarkers. The constructor posts its own registration to the main thread, so no events arrive
 * before that post runs. remove drops a marker from the lookup and from its collection, then takes
 * it off the map.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The map's one marker listener: it registers itself with the map (TaskRunnable kind 4, on the
 * main thread) and hands each marker event to the collection that holds the marker.
 */
public final class MapListenerBinder implements InfoWindowClickListener, InfoWindowLongClickListener, MarkerClickListener, MarkerDragListener {
    public final MapHandle map;
    /**
     * Maps each marker to its MarkerCollection. Events for markers missing from this map are
     * ignored.
     */
    public final Map allMarkers = new HashMap();

    public MapListenerBinder(MapHandle map) {
        this.map = map;
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(4, this));
    }

    public MarkerCollection newCollection() {
        return new MarkerCollection(this);
    }

    public void remove(Marker marker) {
        // Only a marker found in the lookup is removed from the map; an unknown marker is left
        // untouched.
        MarkerCollection collection = (MarkerCollection) allMarkers.remove(marker);
        if (collection != null) {
            collection.markers.remove(marker);
            marker.remove();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerCollection collection = (MarkerCollection) allMarkers.get(marker);
        // A marker with no collection or no click listener returns false, so the click is not
        // consumed and the map keeps its default behaviour.
        return collection != null && collection.clickListener != null && collection.clickListener.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        MarkerCollection collection = (MarkerCollection) allMarkers.get(marker);
        if (collection != null && collection.infoClickListener != null) {
            collection.infoClickListener.onInfoWindowClick(marker);
        }
    }

    @Override
    public void onInfoWindowLongClick(Marker marker) {
        MarkerCollection collection = (MarkerCollection) allMarkers.get(marker);
        if (collection != null && collection.infoLongClickListener != null) {
            collection.infoLongClickListener.onInfoWindowLongClick(marker);
        }
    }
}
