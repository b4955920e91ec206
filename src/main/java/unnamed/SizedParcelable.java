/*
 * A parcelable value made of width, height and a nested payload, written in a field-header layout:
 * fields 2 and 3 hold the ints, and field 4 holds the payload, all inside one object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SizedParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<SizedParcelable> CREATOR = new ParcelCreator(27);

    public final int width;
    public final int height;
    public final ParcelPayload payload;
    public SizedParcelable(int width, int height, ParcelPayload payload) {
        this.width = width;
        this.height = height;
        this.payload = payload;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        // headerStart is handed to finishObjectHeader, so the header must be closed only after
        // every field is written.
        int headerStart = ContextBase.beginObjectHeader(dest, 20293);
        ContextBase.writeHeader(dest, 2, 4);
        dest.writeInt(this.width);
        ContextBase.writeHeader(dest, 3, 4);
        dest.writeInt(this.height);
        ContextBase.writeParcelable(dest, 4, this.payload, flags);
        ContextBase.finishObjectHeader(dest, headerStart);
    }
}
