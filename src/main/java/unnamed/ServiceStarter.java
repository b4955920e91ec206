package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {
    /** API 26 and later: a service that will go to the foreground is started this way. */
    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
