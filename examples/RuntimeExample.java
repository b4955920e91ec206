import java.util.List;
import java.util.Map;

import org.junit.Test;

import unnamed.*;

/** The coroutine, job, protobuf and helper pieces on made input: mvn -q test -Dtest=RuntimeExample */
public class RuntimeExample {
    @Test
    public void run() throws Exception {
        // A job with a child: cancelling the parent cancels the child through its callback.
        CompletableJob parent = new CompletableJob();
        CompletableJob child = new CompletableJob();
        AppUtils.registerHandler(parent, false, new ChildJobCallback(child));
        parent.cancel(new java.util.concurrent.CancellationException("shift ended"));
        System.out.println("child active after parent cancel: " + child.isActive() + " (" + child.getCancellationException().getMessage() + ")");

        // A suspend lambda run at once: it stores its delay under its key.
        PreferenceKey key = new PreferenceKey("retry_delay_ms");
        MutablePreferenceMap prefs = new MutablePreferenceMap();
        new TimestampCoroutine(key, 2500L, null).invoke(prefs, null);
        System.out.println("preferences: " + prefs.values);

        // Unknown fields: a varint, a string and a group holding a varint.
        byte[] wire = {0x08, (byte) 0x96, 0x01, 0x12, 2, 'o', 'k', 0x1B, 0x08, 7, 0x1C};
        ReaderState reader = new ReaderState(new CodedReader(wire));
        UnknownFieldSet set = new UnknownFieldSet(0, new int[8], new Object[8], true);
        while (reader.readTag() != Integer.MAX_VALUE && UnknownFieldsUtil.mergeOneField(0, reader, set)) { }
        for (int i = 0; i < set.count; i++) {
            Object value = set.values[i];
            String shown = value instanceof ByteString ? "bytes " + new String(toArray((ByteString) value)) : value instanceof UnknownFieldSet ? "group of " + ((UnknownFieldSet) value).count + " field" : String.valueOf(value);
            System.out.println("field " + (set.tags[i] >>> 3) + " wire type " + (set.tags[i] & 7) + ": " + shown);
        }

        // The AppUtils helpers.
        VersionInfo v = AppUtils.parseVersion("1.2.3-beta");
        System.out.println("parseVersion(\"1.2.3-beta\"): " + v.major + "." + v.minor + "." + v.patch + " label " + v.label);
        System.out.println("booleanToByte(true, false, null): " + AppUtils.booleanToByte(true) + ", " + AppUtils.booleanToByte(false) + ", " + AppUtils.booleanToByte(null));
        System.out.println("deepEquals(NaN lists): " + AppUtils.deepEquals(List.of(Double.NaN), List.of(Double.NaN))
                + ", deepEquals(maps with arrays): " + AppUtils.deepEquals(Map.of("a", new int[]{1}), Map.of("a", new int[]{1})));
        System.out.println("parseIsoDateToMillis(\"2024-05-01T08:30:00.25+10:00\"): " + AppUtils.parseIsoDateToMillis("2024-05-01T08:30:00.25+10:00"));
        System.out.println("setOf(a, a, b): " + AppUtils.setOf("a", "a", "b"));
    }

    static byte[] toArray(ByteString bytes) {
        byte[] out = new byte[bytes.size()];
        for (int i = 0; i < out.length; i++) out[i] = bytes.elementAt(i);
        return out;
    }
}
