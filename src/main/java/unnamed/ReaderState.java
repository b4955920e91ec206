package unnamed;

/**
 * A CodedReader positioned on a field: mTag is the tag last read.
 */
public final class ReaderState {
    public final CodedReader mReader;
    public int mTag;

    public ReaderState(CodedReader reader) {
        this.mReader = reader;
    }

    /** Reads the next tag into mTag; at the end of the input mTag is 0 and Integer.MAX_VALUE comes back. */
    public int readTag() throws InvalidProtocolException {
        if (mReader.isAtEnd()) {
            mTag = 0;
            return Integer.MAX_VALUE;
        }
        mTag = (int) mReader.readVarint64();
        if ((mTag >>> 3) == 0) {
            throw new InvalidProtocolException("Protocol message contained an invalid tag (zero).");
        }
        return mTag;
    }

    /** Requires the current tag to have wireType before its value is read. */
    public void requireWireType(int wireType) throws InvalidProtocolException {
        if ((mTag & 7) != wireType) {
            throw InvalidProtocolException.malformed();
        }
    }

    /** A length-delimited value (wire type 2). */
    public ByteString readBytes() throws InvalidProtocolException {
        requireWireType(2);
        int size = (int) mReader.readVarint64();
        return new ByteString(mReader.readRawBytes(size));
    }
}
