package unnamed;

/**
 * Encoded sizes in the protocol wire format.
 */
public final class OutputSizes {
    /** Bytes of a varint holding value, read as unsigned. */
    public static int uint32Size(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int tagSize(int fieldNumber) {
        return uint32Size(fieldNumber << 3);
    }

    /** A length-delimited field: tag, length, bytes. */
    public static int bytesSize(int fieldNumber, ByteString bytes) {
        return tagSize(fieldNumber) + uint32Size(bytes.size()) + bytes.size();
    }
}
