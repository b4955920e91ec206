package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Rendered markers by what they show (an item or a cluster), and back. */
public final class MarkerIndex {
    public final int kind;
    public final Map cache = new HashMap();
    public final Map reverseCache = new HashMap();

    public MarkerIndex(int kind) {
        this.kind = kind;
    }

    public void remove(Marker marker) {
        Object key = reverseCache.remove(marker);
        if (key != null) {
            cache.remove(key);
        }
    }
}
