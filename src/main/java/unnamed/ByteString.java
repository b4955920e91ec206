/*
 * Copies the byte array on construction, so later writes to the caller's array never show here.
 * Equality and hash compare contents, so two instances holding equal bytes act as the same key.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

/**
 * An immutable run of bytes; it iterates its bytes in order.
 */
public final class ByteString implements Iterable<Object> {
    private final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte elementAt(int index) {
        return bytes[index];
    }

    @Override
    public Iterator<Object> iterator() {
        return new ObjectIterator(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(bytes, ((ByteString) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
