package unnamed;

/**
 * One key and value for Capacities.mapOf.
 */
public final class MapEntry {
    public final String key;
    public final Object value;

    public MapEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
