package unnamed;

/**
 * The key of a value in a MutablePreferenceMap.
 */
public final class PreferenceKey {
    public final String name;

    public PreferenceKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
