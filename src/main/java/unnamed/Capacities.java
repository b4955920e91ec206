package unnamed;

import java.util.LinkedHashMap;

public final class Capacities {
    /**
     * The initial capacity that holds size entries at the default load factor without a rehash.
     */
    public static int capacityFor(int size) {
        if (size < 0) {
            return size;
        }
        if (size < 3) {
            return size + 1;
        }
        return size < 1073741824 ? (int) (size / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    /**
     * A map in the order of the entries; a later entry with the same key replaces the value.
     */
    public static LinkedHashMap mapOf(MapEntry... entries) {
        LinkedHashMap map = new LinkedHashMap(capacityFor(entries.length));
        for (MapEntry entry : entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
