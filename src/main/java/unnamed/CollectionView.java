/*
 * Exposes source as a collection whose iterator wraps source's iterator. Reads and size go
 * straight through. The wrapper has only Iterator's default remove, which throws, so iteration
 * cannot change source.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A read-only view of source. Its text lists the elements, with itself shown as
 * "(this Collection)" (SwitchingCallback kind 0).
 */
public final class CollectionView extends AbstractCollection<Object> {
    public final Collection<?> source;

    public CollectionView(Collection<?> source) {
        this.source = source;
    }

    @Override
    public Iterator<Object> iterator() {
        Iterator<?> items = source.iterator();
        // A new wrapper on each call keeps callers away from source's own iterator and its remove.
        return new Iterator<Object>() {
            @Override
            public boolean hasNext() {
                return items.hasNext();
            }

            @Override
            public Object next() {
                return items.next();
            }
        };
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public String toString() {
        return IterableUtils.joinToString(this, ", ", "[", "]", new SwitchingCallback(0, this), 24);
    }
}
