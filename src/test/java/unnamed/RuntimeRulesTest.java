/*
 * Checks parsing and comparison rules without Android: unknown protobuf fields read through
 * ReaderState and UnknownFieldsUtil, and the UnknownFieldSetSchema operations on them. It also
 * checks a set of AppUtils helpers and some job and continuation edge cases. parse turns a list of
 * bytes into a Msg by reading field after field, and failure returns the message of whatever parse
 * throws.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;

import org.junit.Test;

public class RuntimeRulesTest {
    static final class Msg extends ProtoMessage {
        /**
         * Every method code yields a fresh Msg.
         */
        public Object dynamicMethod(int method) {
            return new Msg();
        }
    }

    static Msg parse(int... bytes) throws Exception {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        Msg m = new Msg();
        ReaderState r = new ReaderState(new CodedReader(b));
        // The returned set is the one attached to m, so whatever is merged here shows up as
        // m.unknownFields.
        UnknownFieldSet set = UnknownFieldsUtil.getUnknownFields(m);
        // Reading stops when readTag returns Integer.MAX_VALUE for end of input, or when
        // mergeOneField returns false.
        while (r.readTag() != Integer.MAX_VALUE && UnknownFieldsUtil.mergeOneField(0, r, set)) { }
        return m;
    }

    static String failure(int... bytes) {
        try {
            parse(bytes);
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void unknownFieldsReadEachWireTypeAndFeedTheSchema() throws Exception {
        // In standard wire format: 0x08 is field 1 as varint 150 (0x96 0x01), 0x11 is field 2 as
        // fixed64 1, 0x1A is field 3 holding two bytes, 0x23 and 0x24 open and close group 4
        // around field 1 = 1, and 0x2D is field 5 as fixed32 2.
        UnknownFieldSet set = parse(0x08, 0x96, 0x01, 0x11, 1, 0, 0, 0, 0, 0, 0, 0, 0x1A, 2, 'h', 'i', 0x23, 0x08, 1, 0x24, 0x2D, 2, 0, 0, 0).unknownFields;
        assertArrayEquals(new int[]{8, 17, 26, 35, 45}, java.util.Arrays.copyOf(set.tags, set.count));
        UnknownFieldSet group = (UnknownFieldSet) set.values[3];
        // Varints and fixed64 come back as Long, fixed32 as Integer, length-delimited data as
        // ByteString, and the group as a nested set.
        assertEquals(List.of(150L, 1L, new ByteString(new byte[]{'h', 'i'}), 2), List.of(set.values[0], set.values[1], set.values[2], set.values[4]));
        assertEquals(1L, group.values[0]);
        // The nested set is no longer mutable once its group has ended.
        assertFalse(group.mutable);
        List<Object> bytes = new ArrayList<>();
        ((ByteString) set.values[2]).forEach(bytes::add);
        assertEquals(List.of((byte) 'h', (byte) 'i'), bytes);

        UnknownFieldSetSchema schema = new UnknownFieldSetSchema(new UnknownFieldsUtil(), new ExtensionSchema(), new Msg());
        Msg a = parse(0x1A, 2, 'h', 'i');
        assertTrue(schema.equalsOf(a, parse(0x1A, 2, 'h', 'i')));
        assertFalse(schema.equalsOf(a, parse(0x1A, 2, 'h', 'o')));
        assertEquals(parse(0x1A, 2, 'h', 'i').unknownFields.hashCode(), schema.hashCodeOf(a));
        // Message-set item: 2 group tags, type id tag and value, then field 3 with length 2.
        assertEquals(8, schema.serializedSize(a));
        // Merging appends the other message's fields after the existing ones.
        schema.mergeFrom(a, parse(0x08, 5));
        assertEquals(2, a.unknownFields.count);
        assertEquals(5L, a.unknownFields.values[1]);
        // A new instance starts with the shared EMPTY set.
        assertSame(UnknownFieldSet.EMPTY, schema.newInstance().unknownFields);
    }

    @Test
    public void malformedUnknownFieldsAreRejected() {
        // 0x23 opens group 4, and both running out of input and closing with 0x2C (group 5) count
        // as a mismatch. A hundred 0x0B bytes open nested groups past the depth limit. 0x0E and
        // 0x0F use wire types 6 and 7. A fixed32 with only one byte, and a length of 5 followed by
        // only one byte, both run out of input.
        assertTrue(failure(0x23, 0x08, 1).contains("end-group tag did not match"));
        assertTrue(failure(0x23, 0x2C).contains("end-group tag did not match"));
        int[] deep = new int[100];
        java.util.Arrays.fill(deep, 0x0B);
        assertTrue(failure(deep).contains("too many levels"));
        assertTrue(failure(0x0E).contains("invalid wire type"));
        assertTrue(failure(0x0F).contains("invalid wire type"));
        assertTrue(failure(0x2D, 1).contains("ended unexpectedly"));
        assertTrue(failure(0x1A, 5, 'h').contains("ended unexpectedly"));
    }

    @Test
    public void appUtilsHelpersOnTheirDocumentedExamples() throws Exception {
        // true maps to 1, false to 0 and null to -1; any other byte reads back as null.
        assertEquals(List.of((byte) 1, (byte) 0, (byte) -1), List.of(AppUtils.booleanToByte(true), AppUtils.booleanToByte(false), AppUtils.booleanToByte(null)));
        assertNull(AppUtils.byteToBoolean((byte) 2));
        // A version needs exactly three dot-separated numbers and may have a label after a dash.
        // Without a label the label is "", and fewer parts or blank text give null.
        VersionInfo v = AppUtils.parseVersion("1.2.3-beta");
        assertEquals(List.of(1, 2, 3, "beta"), List.of(v.major, v.minor, v.patch, v.label));
        assertEquals("", AppUtils.parseVersion("1.2.3").label);
        assertNull(AppUtils.parseVersion("1.2"));
        assertNull(AppUtils.parseVersion(" "));

        assertTrue(AppUtils.deepEquals(new int[][]{{1, 2}}, new int[][]{{1, 2}}));
        // Doubles compare so that NaN equals NaN and -0.0 equals 0.0, and their hashes agree in
        // the same way.
        assertTrue(AppUtils.deepEquals(List.of(new double[]{Double.NaN, -0.0}), List.of(new double[]{Double.NaN, 0.0})));
        assertEquals(AppUtils.deepHashCode(new double[]{-0.0}), AppUtils.deepHashCode(new double[]{0.0}));
        // Maps compare by entries regardless of order, and array values are compared by content.
        assertTrue(AppUtils.deepEquals(Map.of("a", new long[]{1}, "b", 2), Map.of("b", 2, "a", new long[]{1})));
        assertEquals(AppUtils.deepHashCode(Map.of("a", new long[]{1})), AppUtils.deepHashCode(Map.of("a", new long[]{1})));
        assertFalse(AppUtils.deepEquals(List.of(1, 2), List.of(1)));
        assertFalse(AppUtils.deepEquals(Map.of("a", 1), Map.of("b", 1)));

        // Fraction digits beyond milliseconds are dropped, and the offset is subtracted: 1.123456
        // s at +01:00 is 1123 - 3 600 000 ms.
        assertEquals(1500L, AppUtils.parseIsoDateToMillis("1970-01-01T00:00:01.5Z"));
        assertEquals(1123L - 3_600_000L, AppUtils.parseIsoDateToMillis("1970-01-01T00:00:01.123456+01:00"));
        assertEquals(86_400_000L, AppUtils.parseIsoDateToMillis("1970-01-02T00:00:00Z"));
        // A space instead of T, seven fraction digits, and month 13 must each throw.
        for (String bad : new String[]{"1970-01-01 00:00:00Z", "1970-01-01T00:00:00.1234567Z", "1970-13-01T00:00:00Z"}) {
            try {
                AppUtils.parseIsoDateToMillis(bad);
                fail(bad);
            } catch (Exception expected) {
            }
        }

        // Equal values are accepted.
        AppUtils.checkRangeBounds(2, 2, 2);
        assertThrows(IndexOutOfBoundsException.class, () -> AppUtils.checkRangeBounds(5, 3, 2));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.checkRangeBounds(3, 2, 5));

        // Duplicates collapse and first-seen order is kept; no arguments give the shared EmptySet.
        assertEquals(List.of("a", "b"), new ArrayList<>(AppUtils.setOf("a", "a", "b")));
        assertSame(EmptySet.instance, AppUtils.setOf());
        Comparator<Object> byText = Comparator.comparing(String::valueOf);
        // A TreeSet without a comparator matches natural order, and a ComparatorSet matches its
        // own comparator. A TreeSet with a different ordering, or a plain list, does not match.
        assertTrue(AppUtils.isSameComparator(NaturalOrder.instance, new TreeSet<>()));
        assertTrue(AppUtils.isSameComparator(byText, new ComparatorSet(byText)));
        assertFalse(AppUtils.isSameComparator(byText, new TreeSet<>()));
        assertFalse(AppUtils.isSameComparator(byText, List.of()));
    }

    @Test
    public void jobAndContinuationRules() {
        List<String> order = new ArrayList<>();
        CompletableJob job = new CompletableJob();
        // The handler registered with false runs on completion with a null cause. The disposed
        // handler and the other cancelling handler do not run on normal completion.
        job.invokeOnCompletion(false, false, c -> order.add("completion " + c));
        job.invokeOnCompletion(true, false, c -> order.add("cancelling")).dispose();
        job.invokeOnCompletion(true, false, c -> order.add("cancelling " + (c != null)));
        job.complete();
        assertEquals(List.of("completion null"), order);
        // A completed job refuses cancel and reports that it completed normally.
        assertFalse(job.cancel(new CancellationException()));
        assertEquals("Job has completed normally", job.getCancellationException().getMessage());

        CompletableJob parent = new CompletableJob();
        // A child's CancellationException is acknowledged but leaves the parent active. Any other
        // failure cancels the parent, with that failure as the cause.
        assertTrue(parent.childCancelled(new CancellationException()));
        assertTrue(parent.isActive());
        IllegalStateException crash = new IllegalStateException();
        parent.childCancelled(crash);
        assertSame(crash, parent.getCancellationException().getCause());

        CancellableContinuationImpl<Object> slot = new CancellableContinuationImpl<>(null);
        CancellableContinuationState used = new CancellableContinuationState(2, slot);
        // A state completed with a handler is not reused: a new state is made, and the old parent
        // handle is disposed.
        used.state = new CompletedState("x", "handler");
        boolean[] disposed = {false};
        used.parentHandle = () -> disposed[0] = true;
        slot.reusable = used;
        assertNotSame(used, AppUtils.getOrCreateCancellable(slot));
        assertTrue(disposed[0]);

        Exception cause = new Exception("cause");
        // When the block throws something other than cause, the caught exception carries one
        // suppressed exception; when it throws cause itself, it carries none.
        for (Exception thrown : new Exception[]{new Exception("thrown"), cause}) {
            try {
                AppUtils.runCatchingSuspend(null, (scope, c) -> { throw thrown; }, cause, null);
                fail();
            } catch (Exception e) {
                assertEquals(thrown == cause ? 0 : 1, e.getSuppressed().length);
            }
        }
    }
}
