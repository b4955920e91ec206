package unnamed;

import java.util.Comparator;

/**
 * The comparator of a sorted collection that has none of its own: compareTo of the elements.
 */
public final class NaturalOrder implements Comparator<Comparable<Object>> {
    public static final NaturalOrder instance = new NaturalOrder();

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return a.compareTo(b);
    }
}
