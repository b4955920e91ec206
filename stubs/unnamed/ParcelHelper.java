// Stands in for the Play services parcel helper that writes a listener binder into a transaction.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ParcelHelper {
    public static void writeBinder(Parcel data, IBinder binder) {
        data.writeStrongBinder(binder);
    }
}
