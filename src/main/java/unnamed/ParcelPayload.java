/*
 * A Parcelable that holds one byte array, written whole and read back through ParcelCreator kind
 * 28.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The bytes a SizedParcelable carries. */
public final class ParcelPayload implements Parcelable {
    public static final Parcelable.Creator<ParcelPayload> CREATOR = new ParcelCreator(28);

    public final byte[] bytes;

    public ParcelPayload(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeByteArray writes the length first, so a null array also comes back as null.
        dest.writeByteArray(bytes);
    }
}
