/*
 * Key with no state: every SingletonKey equals every other, and all of them share one class-based
 * hash.
 */
package unnamed;

import java.util.Arrays;

public final class SingletonKey implements Key {

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SingletonKey;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{SingletonKey.class});
    }

}
