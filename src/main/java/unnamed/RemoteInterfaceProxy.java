package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote service interface: parcels start with the interface descriptor, and
 * transact sends one with the given transaction code and these flags (IBinder.FLAG_ONEWAY or 0).
 */
public class RemoteInterfaceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int flags;

    public RemoteInterfaceProxy(IBinder binder, String descriptor, int flags) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.flags = flags;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    public void transact(Parcel data, int transaction) throws RemoteException {
        Parcel reply = (flags & IBinder.FLAG_ONEWAY) != 0 ? null : Parcel.obtain();
        try {
            binder.transact(transaction, data, reply, flags);
            if (reply != null) {
                reply.readException();
            }
        } finally {
            data.recycle();
            if (reply != null) {
                reply.recycle();
            }
        }
    }
}
