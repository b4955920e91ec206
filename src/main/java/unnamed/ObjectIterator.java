/*
 * Walks a ByteString (kind 0) or an IndexedSequence (kind 1) by index, with the kind fixed by
 * whichever constructor is used. The element count is read once at construction. next returns
 * elements 0 up to that count and then throws, and removal is never supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ObjectIterator implements Iterator {
    public final int kind;
    public int cursor;
    public final Object source;
    public final int size;

    public ObjectIterator(IndexedSequence source) {
        this.kind = 1;
        this.source = source;
        this.cursor = 0;
        // The size is captured once, so iteration covers only the items present at construction.
        this.size = source.count();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
            default:
                // Both kinds share the same bound check, since each tracks the cursor against the
                // captured size.
                return this.cursor < this.size;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                int i = this.cursor;
                if (i >= this.size) {
                    // Past the end, next throws instead of reading out of range. For example, with
                    // size 3 it returns indices 0, 1 and 2 and then throws.
                    throw new NoSuchElementException();
                }
                this.cursor = i + 1;
                return ((ByteString) this.source).elementAt(i);
            default:
                int i2 = this.cursor;
                if (i2 >= this.size) {
                    throw new NoSuchElementException();
                }
                this.cursor = i2 + 1;
                return ((IndexedSequence) this.source).itemAt(i2);
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
            default:
                // Removal is rejected for both kinds.
                throw new UnsupportedOperationException();
        }
    }

    public ObjectIterator(ByteString byteString) {
        this.kind = 0;
        this.source = byteString;
        this.cursor = 0;
        this.size = byteString.size();
    }
}
