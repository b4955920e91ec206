// Stands in for Play services' BaseGmsClient in the form the project's code reads it (fields e to
// v), which the served play-services-basement lacks: the client's handler, its two locks, the
// service broker, the connection state, and the connection generation.
package com.google.android.gms.common.internal;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApiClient;
import unnamed.ServiceBrokerProxy;

public class BaseGmsClient implements ApiClient {
    public final Handler e;
    public final Object f = new Object();
    public final Object g = new Object();
    public ServiceBrokerProxy h;
    /** 1 disconnected, 2 connecting, 3 local connecting, 4 connected. */
    public int m = 1;
    public boolean t;
    public final AtomicInteger v = new AtomicInteger(0);

    public BaseGmsClient(Handler handler) {
        this.e = handler;
    }

    /** Drops the broker and returns to disconnected; the reason is only for the log. */
    @Override
    public void disconnect(String reason) {
        android.util.Log.i("BaseGmsClient", reason);
        v.incrementAndGet();
        synchronized (g) {
            h = null;
        }
        synchronized (f) {
            m = 1;
        }
    }
}
