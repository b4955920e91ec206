/*
 * Steps through an inclusive integer progression from first to last by step, counting down when
 * step is not positive. hasNext is computed ahead and is cleared once the value equal to last has
 * been returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RangeIterator implements Iterator<Integer> {
    public final int last;
    public final int step;
    public boolean hasNext;
    public int next;

    public RangeIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        // For example, first 1, last 5, step 2 yields 1, 3, 5, while first 5, last 1, step 2 is
        // empty from the start.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = first;
    }

    @Override
    public final boolean hasNext() {
        return hasNext;
    }

    @Override
    public final Integer next() {
        return nextInt();
    }

    public final int nextInt() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next;
        // Stopping on last itself skips the add, so a last of Integer.MAX_VALUE cannot overflow
        // next.
        if (value == last) {
            hasNext = false;
        } else {
            next += step;
            hasNext = step > 0 ? next <= last : next >= last;
        }
        return value;
    }
}
