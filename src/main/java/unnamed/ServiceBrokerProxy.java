/*
 * Wraps a binder as a ServiceBroker; asBinder hands back the binder it was built with.
 */
package unnamed;

import android.os.IBinder;

/** A ServiceBroker reached through a binder. */
public final class ServiceBrokerProxy implements ServiceBroker {
    public final IBinder binder;

    public ServiceBrokerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
