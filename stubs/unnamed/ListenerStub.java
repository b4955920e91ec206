// Stands in for the Google Maps SDK's listener binders (the stubs through which the renderer calls
// back a map listener): it carries the listener to the stand-in map.
package unnamed;

import android.os.Binder;

public final class ListenerStub extends Binder {
    public final MapHandle map;
    public final Object listener;

    public ListenerStub(MapHandle map, Object listener) {
        this.map = map;
        this.listener = listener;
    }
}
