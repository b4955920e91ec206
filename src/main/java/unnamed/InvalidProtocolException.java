package unnamed;

import java.io.IOException;

/**
 * Input that is not a well-formed protocol message.
 */
public final class InvalidProtocolException extends IOException {
    public InvalidProtocolException(String message) {
        super(message);
    }

    /** A tag with wire type 6 or 7, or another type than the field was read as. */
    public static InvalidProtocolException malformed() {
        return new InvalidProtocolException("Protocol message tag had invalid wire type.");
    }

    public static InvalidProtocolException truncated() {
        return new InvalidProtocolException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
