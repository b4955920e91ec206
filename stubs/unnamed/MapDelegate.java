// Stands in for the Google Maps SDK's map delegate interface (IGoogleMapDelegate).
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public interface MapDelegate {
    Parcel obtainData();

    void transact(Parcel data, int code) throws RemoteException;
}
