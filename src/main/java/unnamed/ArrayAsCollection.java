/*
 * Wraps an array as a Collection whose size and iteration read the array itself, so later writes
 * to it show through.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/** A read-only collection view of an array. */
public final class ArrayAsCollection<T> extends AbstractCollection<T> {
    public final T[] values;

    public ArrayAsCollection(T[] values) {
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Iterator<T> iterator() {
        return Arrays.asList(values).iterator();
    }
}
