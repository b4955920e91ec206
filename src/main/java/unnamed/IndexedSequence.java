package unnamed;

/**
 * Items read by index, for an ObjectIterator.
 */
public interface IndexedSequence {
    int count();

    Object itemAt(int index);
}
