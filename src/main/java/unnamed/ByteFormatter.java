package unnamed;

import java.util.Locale;

/**
 * Formats a byte as two lowercase hex digits. Kind 0 keys the broadcasting policy, kind 1 the
 * own-position display preference; both format alike.
 */
public final class ByteFormatter {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    public final String invoke(byte b) {
        return String.format(Locale.ROOT, "%02x", b);
    }
}
