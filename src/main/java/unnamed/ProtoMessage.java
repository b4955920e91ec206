package unnamed;

/**
 * A generated protocol message. Fields its type does not know are kept in unknownFields.
 * dynamicMethod answers the generated code's requests: 3 builds a new mutable instance.
 */
public abstract class ProtoMessage implements MessageBase {
    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;

    public abstract Object dynamicMethod(int method);

    public ProtoMessage newMutableInstance() {
        return (ProtoMessage) dynamicMethod(3);
    }
}
