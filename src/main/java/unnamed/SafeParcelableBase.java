package unnamed;

import android.os.Parcelable;

/** A parcelable written in the field-header layout of ContextBase's parcel helpers. */
public abstract class SafeParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
