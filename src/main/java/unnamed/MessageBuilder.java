package unnamed;

/**
 * Builds a protocol message.
 */
public interface MessageBuilder extends MessageBase {
    ProtoMessage build();
}
