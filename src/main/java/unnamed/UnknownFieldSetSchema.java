/*
 * Implements MessageSchema operations for a message whose content is kept in its unknown-field
 * set. Hashing, equality and serialized size all read unknownFields, and merging delegates to
 * SchemaHelpers with the field-set schema. serializedSize sizes each stored entry as a message-set
 * item and caches the total on the field set, and newInstance builds from the default instance.
 */
package unnamed;

public final class UnknownFieldSetSchema implements MessageSchema {
    public final UnknownFieldsUtil fieldSetSchema;
    public final ExtensionSchema extensionSchema;
    public final MessageBase defaultInstance;

    public UnknownFieldSetSchema(UnknownFieldsUtil fieldSetSchema, ExtensionSchema extensionSchema, MessageBase defaultInstance) {
        this.fieldSetSchema = fieldSetSchema;
        // getClass() here only forces a NullPointerException when extensionSchema is null.
        extensionSchema.getClass();
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final int hashCodeOf(ProtoMessage message) {
        this.fieldSetSchema.getClass();
        // Hash and equalsOf both depend only on unknownFields, so messages with equal unknown sets
        // hash and compare alike.
        return message.unknownFields.hashCode();
    }

    @Override
    public final void mergeFrom(Object message, Object other) {
        SchemaHelpers.mergeUnknownFields(this.fieldSetSchema, message, other);
    }

    @Override
    public final void makeImmutable(Object obj) {
        this.fieldSetSchema.getClass();
        UnknownFieldSet unknownFields = ((ProtoMessage) obj).unknownFields;
        // Clearing mutable freezes the unknown-field set; the check skips the write when it is
        // already frozen.
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
        this.extensionSchema.getClass();
        TypeChecks.checkCast(obj);
        throw null;
    }

    @Override
    public final int serializedSize(ProtoMessage message) {
        this.fieldSetSchema.getClass();
        UnknownFieldSet unknownFields = message.unknownFields;
        int cached = unknownFields.cachedSize;
        // -1 marks a set not yet measured; any other value is a size computed earlier and returned
        // as is.
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        // Each entry is sized as a message-set item: group tags, type id and payload bytes.
        for (int i = 0; i < unknownFields.count; i++) {
            // Shifting right by 3 drops the wire-type bits and leaves the field number, used as
            // the type id; e.g. tag 42 gives type id 5.
            int typeId = unknownFields.tags[i] >>> 3;
            ByteString bytes = (ByteString) unknownFields.values[i];
            // Field 1 is counted twice, for the group's start and end tags; field 2 carries the
            // type id, and field 3 carries the payload.
            size += OutputSizes.uint32Size(typeId) + OutputSizes.tagSize(2) + OutputSizes.tagSize(1) * 2 + OutputSizes.bytesSize(3, bytes);
        }
        unknownFields.cachedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized(Object obj) {
        this.extensionSchema.getClass();
        TypeChecks.checkCast(obj);
        throw null;
    }

    @Override
    public final boolean equalsOf(ProtoMessage first, ProtoMessage second) {
        this.fieldSetSchema.getClass();
        return first.unknownFields.equals(second.unknownFields);
    }

    @Override
    public final void mergeFromReader(Object obj, ReaderState reader, ExtensionRegistry registry) {
        this.fieldSetSchema.getClass();
        UnknownFieldsUtil.getUnknownFields(obj);
        this.extensionSchema.getClass();
        obj.getClass();
        throw new ClassCastException();
    }

    @Override
    public final ProtoMessage newInstance() {
        MessageBase instance = this.defaultInstance;
        return instance instanceof ProtoMessage
                ? ((ProtoMessage) instance).newMutableInstance()
                : ((MessageBuilder) ((ProtoMessage) instance).dynamicMethod(5)).build();
    }

    @Override
    public final void writeTo(Object obj, SessionStore writer) {
        this.extensionSchema.getClass();
        TypeChecks.checkCast(obj);
        throw null;
    }
}
