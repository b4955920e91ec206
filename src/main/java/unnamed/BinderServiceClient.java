package unnamed;

import android.os.IBinder;

/**
 * Adds nothing to RemoteInterfaceProxy; binder, service and code pass through unchanged.
 */
public final class BinderServiceClient extends RemoteInterfaceProxy {

    public BinderServiceClient(IBinder binder, String service, int code) {
        super(binder, service, code);
    }
}
