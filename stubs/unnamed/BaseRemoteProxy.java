// Stands in for the Google Maps SDK's binder proxy base (its remote delegates' obtainData/transact
// to the map renderer). Nothing renders here: each transaction is kept, code and data, in order.
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BaseRemoteProxy {
    public final List<Integer> codes = new ArrayList<>();
    public final List<Parcel> data = new ArrayList<>();

    public Parcel obtainData() {
        return Parcel.obtain();
    }

    public void transact(Parcel parcel, int code) throws RemoteException {
        parcel.setDataPosition(0);
        codes.add(code);
        data.add(parcel);
    }
}
