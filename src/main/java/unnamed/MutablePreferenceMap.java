package unnamed;

import java.util.LinkedHashMap;

/**
 * Preferences being edited: values by key.
 */
public final class MutablePreferenceMap {
    public final LinkedHashMap<PreferenceKey, Object> values = new LinkedHashMap<>();

    public void set(PreferenceKey key, Object value) {
        values.put(key, value);
    }
}
