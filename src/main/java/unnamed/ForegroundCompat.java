package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundCompat {
    /** API 29 and later: foreground with the location service type the manifest declares. */
    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(33, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
