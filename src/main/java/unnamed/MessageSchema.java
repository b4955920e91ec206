/*
 * Gathers the per-type operations behind one interface, so callers can hash, compare, size, merge,
 * parse and write a message without knowing its fields.
 */
package unnamed;

/**
 * How a message type is compared, sized, merged, parsed and written.
 */
public interface MessageSchema {
    int hashCodeOf(ProtoMessage message);

    void mergeFrom(Object message, Object other);

    void makeImmutable(Object message);

    int serializedSize(ProtoMessage message);

    boolean isInitialized(Object message);

    boolean equalsOf(ProtoMessage first, ProtoMessage second);

    void mergeFromReader(Object message, ReaderState reader, ExtensionRegistry registry) throws java.io.IOException;

    ProtoMessage newInstance();

    void writeTo(Object message, SessionStore writer);
}
