/*
 * A Parcelable that carries one string, written by writeToParcel and read back through
 * ParcelCreator kind 17.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** One named entry of a RequestParcel. */
public final class ParcelItem implements Parcelable {
    public static final Parcelable.Creator<ParcelItem> CREATOR = new ParcelCreator(17);

    public final String name;

    public ParcelItem(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
