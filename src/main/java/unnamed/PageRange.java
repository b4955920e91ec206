package unnamed;

/**
 * An inclusive range of ints with a step, e.g. PageRange(0, 2, 1) is 0, 1, 2.
 */
public final class PageRange implements Iterable<Integer> {
    public final int start;
    public final int endInclusive;
    public final int step;

    public PageRange(int start, int endInclusive, int step) {
        this.start = start;
        this.endInclusive = endInclusive;
        this.step = step;
    }

    @Override
    public final RangeIterator iterator() {
        return new RangeIterator(start, endInclusive, step);
    }
}
