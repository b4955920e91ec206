/*
 * Relays service connection events for a BaseGmsClient to the client's handler. A connected binder
 * is stored on the client as a ServiceBrokerProxy and is followed by message 7. A null binder is
 * reported as message 4 or 5 with API_UNAVAILABLE. A disconnect clears the proxy and posts message
 * 6.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class ServiceConnectionListener implements ServiceConnection {
    public final BaseGmsClient client;
    public final int connectionId;

    public ServiceConnectionListener(BaseGmsClient client, int connectionId) {
        this.client =  client;
        this.connectionId = connectionId;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        BaseGmsClient client = this.client;
        if (iBinder == null) {
            int state;
            synchronized (client.f) {
                state = client.m;
            }
            int what;
            // A state of 3 selects message 5, and any other value selects message 4. Unlike the
            // other messages, this one carries client.v.get() as its first argument instead of
            // this listener's connection id.
            if (3 == state) {
                client.t = true;
                what = 5;
            } else {
                what = 4;
            }
            Handler handler = client.e;
            handler.sendMessage(handler.obtainMessage(what, client.v.get(), ConnectionResult.API_UNAVAILABLE));
            return;
        }
        synchronized (client.g) {
            // A local binder that already yields a ServiceBrokerProxy is used directly, and any
            // other binder, including a remote one, is wrapped in a new proxy.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            client.h = ((localInterface == null) || (!(localInterface instanceof ServiceBrokerProxy))) ? new ServiceBrokerProxy(iBinder) : (ServiceBrokerProxy) localInterface;
        }
        client = this.client;
        // The proxy is stored before message 7 is posted, so it is already in place when the
        // handler runs.
        ConnectionCallback callback = new ConnectionCallback(client, 0, null);
        Handler handler = client.e;
        handler.sendMessage(handler.obtainMessage(7, this.connectionId, -1, callback));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        BaseGmsClient client = this.client;
        synchronized(client.g) {
           client.h = null;
        }
        client = this.client;
        Handler handler = client.e;
        handler.sendMessage(handler.obtainMessage(6, connectionId, 1));
    }


}
