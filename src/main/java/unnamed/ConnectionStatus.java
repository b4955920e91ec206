package unnamed;

import android.app.PendingIntent;

/** How a connection attempt ended: a status code (4: sign-in required), its resolution and message. */
public final class ConnectionStatus {
    public final int code;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionStatus(int code, PendingIntent resolution, String message) {
        this.code = code;
        this.resolution = resolution;
        this.message = message;
    }
}
