/*
 * Writes a ContextHolder into a parcel as a binder reference.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelConstants {
    public static void writeContextHolder(Parcel parcel, ContextHolder holder) {
        parcel.writeStrongBinder(holder);
    }
}
