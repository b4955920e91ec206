/*
 * Decodes wire-format primitives from an in-memory array and advances pos past each value. Every
 * read goes through readByte or the bounds check in readRawBytes. Running past the end therefore
 * throws the truncated error instead of an array index exception.
 */
package unnamed;

/**
 * Reads the protocol wire format's primitives from a byte array: varints and little-endian
 * fixed-width values.
 */
public final class CodedReader {
    public final byte[] buffer;
    public int pos;

    public CodedReader(byte[] buffer) {
        this.buffer = buffer;
    }

    public boolean isAtEnd() {
        return pos >= buffer.length;
    }

    public byte readByte() throws InvalidProtocolException {
        if (pos >= buffer.length) {
            throw InvalidProtocolException.truncated();
        }
        return buffer[pos++];
    }

    /** Up to ten bytes, seven bits each, low group first; the high bit marks a following byte. */
    public long readVarint64() throws InvalidProtocolException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readByte();
            // The mask drops the continuation bit, and the long cast lets shifts up to 63 reach
            // the high bits. For example, bytes 0xAC 0x02 give 0x2C | 2 << 7 = 300.
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        // The loop allows ten bytes, for shifts 0 through 63. If all ten have the high bit set,
        // the varint is malformed.
        throw new InvalidProtocolException("CodedInputStream encountered a malformed varint.");
    }

    public int readFixed32() throws InvalidProtocolException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The mask stops sign extension of bytes above 0x7F, and the first byte is the lowest.
            value |= (readByte() & 0xFF) << (8 * i);
        }
        return value;
    }

    public long readFixed64() throws InvalidProtocolException {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= (long) (readByte() & 0xFF) << (8 * i);
        }
        return value;
    }

    public byte[] readRawBytes(int size) throws InvalidProtocolException {
        if (size < 0) {
            throw new InvalidProtocolException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        // Comparing against the remaining length, not pos + size, keeps a huge size from
        // overflowing.
        if (size > buffer.length - pos) {
            throw InvalidProtocolException.truncated();
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, pos, bytes, 0, size);
        pos += size;
        return bytes;
    }
}
