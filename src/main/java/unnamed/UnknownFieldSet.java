package unnamed;

import java.util.Arrays;

/**
 * The fields of a message that its type does not know, in the order read: tags[i] (field number
 * and wire type) with values[i], a Long (varint, fixed64), Integer (fixed32), ByteString
 * (length-delimited) or nested UnknownFieldSet (group). cachedSize is -1 until computed.
 */
public final class UnknownFieldSet {
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);

    public int count;
    public int[] tags;
    public Object[] values;
    public boolean mutable;
    public int cachedSize = -1;

    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public void addField(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        if (count == tags.length) {
            int size = Math.max(8, count + (count >> 1));
            tags = Arrays.copyOf(tags, size);
            values = Arrays.copyOf(values, size);
        }
        tags[count] = tag;
        values[count] = value;
        count++;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet set = (UnknownFieldSet) other;
        return count == set.count
                && Arrays.equals(tags, 0, count, set.tags, 0, count)
                && Arrays.equals(values, 0, count, set.values, 0, count);
    }

    @Override
    public int hashCode() {
        int hash = 527 + count;
        for (int i = 0; i < count; i++) {
            hash = hash * 31 + tags[i];
        }
        for (int i = 0; i < count; i++) {
            hash = hash * 31 + values[i].hashCode();
        }
        return hash;
    }
}
