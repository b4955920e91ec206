package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public class ContextBase {
    public final ServiceHost host;

    public ContextBase(ServiceHost host) {
        this.host = host;
    }

    /**
     * Parcel helpers for the field-header layout: a header is id | size << 16 in one int, or
     * 0xFFFF0000 | id and then the size when the size is not known ahead or is 0xFFFF or more.
     * An object is written as field id with its size filled in once it is finished.
     */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A null value writes nothing, so the field reads back as absent. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }

    /** Held in a reusable continuation slot while one caller has claimed it. */
    public static final Symbol claimedMarker = new Symbol("REUSABLE_CLAIMED", 0);

    public static void addSuppressedException(Throwable e, Throwable suppressed) {
        e.addSuppressed(suppressed);
    }

    /**
     * Closes; after a failure (cause not null) keeps that failure and adds a failing close to it,
     * otherwise a failing close is thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    /**
     * Whether broadcasting is restricted for identity, as "restriction" stored it: keyed by the
     * SHA-256 hex of the trimmed, root-lowercased identity; unset reads as unrestricted.
     */
    public static boolean matchesOwner(Context context, String identity) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(StringsKt.trim(identity).toString().toLowerCase(Locale.ROOT).getBytes(Charsets.UTF_8));
        return context.getSharedPreferences("gps_broadcast_policy", 0)
                .getBoolean(ArraysKt.joinToString(hash, "", new ByteFormatter(0), 30), false);
    }
}
