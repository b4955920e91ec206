/*
 * Reads one protocol buffer field the message does not know and stores it in an UnknownFieldSet
 * under its tag, recursing for groups. getUnknownFields gives a message its own mutable set on
 * first use in place of the shared empty one. mergeOneField adds entries keyed by fieldNumber << 3
 * | wireType.
 */
package unnamed;

import java.io.IOException;

public final class UnknownFieldsUtil {
    public static UnknownFieldSet getUnknownFields(Object message) {
        ProtoMessage protoMessage = (ProtoMessage) message;
        UnknownFieldSet unknownFieldSet = protoMessage.unknownFields;
        // The shared EMPTY instance is never written to; a fresh mutable set with room for 8
        // entries replaces it on first use.
        if (unknownFieldSet == UnknownFieldSet.EMPTY) {
            unknownFieldSet = new UnknownFieldSet(0, new int[8], new Object[8], true);
            protoMessage.unknownFields = unknownFieldSet;
        }
        return unknownFieldSet;
    }

    public static boolean mergeOneField(int depth, ReaderState readerState, Object object) throws IOException {
        CodedReader codedReader = readerState.mReader;
        int tag = readerState.mTag;
        // The low three bits of the tag are the wire type and the remaining bits the field number,
        // so tag 43 is field 5 with wire type 3.
        int fieldNumber = tag >>> 3;
        switch (tag & 7) {
            case 3: {
                UnknownFieldSet group = new UnknownFieldSet(0, new int[8], new Object[8], true);
                int startTag = fieldNumber << 3;
                int endTag = startTag | 4;
                int nestedDepth = depth + 1;
                // Each nested group adds one level, and reaching 100 throws instead of recursing
                // further.
                if (nestedDepth >= 100) {
                    throw new InvalidProtocolException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }
                // Nested fields are merged until readTag returns Integer.MAX_VALUE or an end-group
                // tag makes mergeOneField return false. The tag that stopped the loop must then
                // match, so a group opened by field 5 must close with tag 44.
                while (readerState.readTag() != Integer.MAX_VALUE && mergeOneField(nestedDepth, readerState, group)) {
                }
                if (endTag != readerState.mTag) {
                    throw new InvalidProtocolException("Protocol message end-group tag did not match expected tag.");
                }
                // The finished group is made immutable before it is stored in the parent set.
                if (group.mutable) {
                    group.mutable = false;
                }
                ((UnknownFieldSet) object).addField(startTag | 3, group);
                return true;
            }
            case 4: {
                // An end-group tag returns false so the enclosing group loop stops.
                return false;
            }
            case 5: {
                readerState.requireWireType(5);
                int value = codedReader.readFixed32();
                ((UnknownFieldSet) object).addField(5 | fieldNumber << 3, value);
                return true;
            }
            case 1: {
                readerState.requireWireType(1);
                long value = codedReader.readFixed64();
                ((UnknownFieldSet) object).addField(fieldNumber << 3 | 1, value);
                return true;
            }
            case 2: {
                ByteString bytes = readerState.readBytes();
                ((UnknownFieldSet) object).addField(fieldNumber << 3 | 2, bytes);
                return true;
            }
            case 0: {
                readerState.requireWireType(0);
                long value = codedReader.readVarint64();
                ((UnknownFieldSet) object).addField(fieldNumber << 3, value);
                return true;
            }
        }
        // Wire types 6 and 7 have no case here and are rejected as malformed.
        throw InvalidProtocolException.malformed();
    }
}
