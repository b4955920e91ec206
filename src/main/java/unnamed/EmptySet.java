/*
 * An empty, unmodifiable-by-design set kept as a single shared instance: it iterates nothing and
 * reports size zero.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The one shared empty set.
 */
public final class EmptySet extends AbstractSet<Object> implements Serializable {
    public static final EmptySet instance = new EmptySet();

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }

    /**
     * Deserialising returns the shared instance, so only one copy ever exists.
     */
    private Object readResolve() {
        return instance;
    }
}
