/*
 * Inserts each item at its binary-search position, so iteration follows comparator order.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A sorted collection that keeps its elements, duplicates included, in the order of comparator.
 */
public final class ComparatorSet extends AbstractCollection<Object> {
    public final Comparator comparator;
    public final ArrayList<Object> items = new ArrayList<>();

    public ComparatorSet(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public boolean add(Object item) {
        int at = Collections.binarySearch(items, item, comparator);
        // A miss returns -(insertion point) - 1, so -at - 1 recovers the point; for example, -3
        // inserts at 2. A hit inserts at the found index.
        items.add(at < 0 ? -at - 1 : at, item);
        return true;
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
