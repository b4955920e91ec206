package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The key of a value in a MutablePreferenceMap; keys with the same name are the same key.
 */
public final class PreferenceKey {
    public final String name;

    public PreferenceKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PreferenceKey && Intrinsics.areEqual(name, ((PreferenceKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
