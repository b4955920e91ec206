/*
 * Merges protocol-message unknown fields by copying both sets into a fresh mutable set and giving
 * that set to message.
 */
package unnamed;

public final class SchemaHelpers {
    /** Gives message a new mutable set of its own unknown fields followed by other's. */
    public static void mergeUnknownFields(UnknownFieldsUtil schema, Object message, Object other) {
        UnknownFieldSet own = ((ProtoMessage) message).unknownFields;
        UnknownFieldSet added = ((ProtoMessage) other).unknownFields;
        // An empty addition keeps message's own set as it is, without a copy.
        if (added.equals(UnknownFieldSet.EMPTY)) {
            return;
        }
        UnknownFieldSet merged = new UnknownFieldSet(0, new int[8], new Object[8], true);
        // Own fields go first, so they stay ahead of other's fields.
        for (int i = 0; i < own.count; i++) {
            merged.addField(own.tags[i], own.values[i]);
        }
        for (int i = 0; i < added.count; i++) {
            merged.addField(added.tags[i], added.values[i]);
        }
        ((ProtoMessage) message).unknownFields = merged;
    }
}
