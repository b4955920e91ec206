/*
 * Parcelable request that writes its eight fields to a Parcel in a fixed order. Its CREATOR is a
 * ParcelCreator built with 16.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class RequestParcel implements Parcelable {
    public ArrayList keys;
    public ArrayList values;
    public ParcelItem[] items;
    public int version;
    public String label;
    public ArrayList tags;
    public ArrayList details;
    public ArrayList extras;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // This order is the parcel layout, and Parcel reads are positional, so reordering or
        // inserting a write breaks reading the request back.
        out.writeStringList(keys);
        out.writeStringList(values);
        out.writeTypedArray(items, flags);
        out.writeInt(version);
        out.writeString(label);
        out.writeStringList(tags);
        out.writeTypedList(details);
        out.writeTypedList(extras);

    }

    public static final Parcelable.Creator<RequestParcel> CREATOR = new ParcelCreator(16);

}
