/*
 * Walks a list by position from a start index to its end, reading each item with get.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a list from a start index to its end.
 */
public final class IndexIterator implements Iterator<Object> {
    public int index;
    public final List<?> list;

    public IndexIterator(int index, List<?> list) {
        this.index = index;
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        // Size is read on every call, so items appended mid-walk are still visited.
        return index < list.size();
    }

    @Override
    public Object next() {
        // Past the end this throws, as the Iterator contract requires.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }
}
