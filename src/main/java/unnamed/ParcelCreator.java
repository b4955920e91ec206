/*
 * One Parcelable.Creator class serves four types, chosen by the kind each CREATOR field passes in.
 * createFromParcel must read in exactly the order the type's writeToParcel wrote. newArray makes
 * an array of that same type. Any kind other than 16, 17 and 27 takes the ParcelPayload branch,
 * which is how kind 28 is handled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what a parcelable wrote, field by field in its order. Kind 16 is RequestParcel, 17
 * ParcelItem, 27 SizedParcelable (field headers; unknown fields are skipped), 28 ParcelPayload.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 16: {
                RequestParcel request = new RequestParcel();
                // These eight reads come in a fixed order, and moving one misaligns every read
                // after it.
                request.keys = in.createStringArrayList();
                request.values = in.createStringArrayList();
                // items is a typed array, while details and extras are typed lists of the same
                // ParcelItem type.
                request.items = in.createTypedArray(ParcelItem.CREATOR);
                request.version = in.readInt();
                request.label = in.readString();
                request.tags = in.createStringArrayList();
                request.details = in.createTypedArrayList(ParcelItem.CREATOR);
                request.extras = in.createTypedArrayList(ParcelItem.CREATOR);
                return request;
            }
            case 17:
                // Matches ParcelItem.writeToParcel, which writes only the name.
                return new ParcelItem(in.readString());
            case 27: {
                // Reads the object header and returns the parcel position where its fields end,
                // and the loop stops at that position.
                int end = SafeParcelReader.validateObjectHeader(in);
                // A field missing from the parcel keeps these defaults: a width and height of 0
                // and a null payload.
                int width = 0;
                int height = 0;
                ParcelPayload payload = null;
                while (in.dataPosition() < end) {
                    // Each field has a header with its id and size. Fields can therefore come in
                    // any order, and unknown ids can be skipped by size.
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 2:
                            width = SafeParcelReader.readInt(in, header);
                            break;
                        case 3:
                            height = SafeParcelReader.readInt(in, header);
                            break;
                        case 4:
                            payload = SafeParcelReader.createParcelable(in, header, ParcelPayload.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                // Throws when the read position does not match the end the header gave.
                SafeParcelReader.ensureAtEnd(in, end);
                return new SizedParcelable(width, height, payload);
            }
            default:
                // Matches ParcelPayload.writeToParcel, which writes one byte array.
                return new ParcelPayload(in.createByteArray());
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Uses the same kinds as createFromParcel, so the array type matches the created objects.
        switch (kind) {
            case 16:
                return new RequestParcel[size];
            case 17:
                return new ParcelItem[size];
            case 27:
                return new SizedParcelable[size];
            default:
                return new ParcelPayload[size];
        }
    }
}
