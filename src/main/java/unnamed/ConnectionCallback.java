package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.BaseGmsClient;

/** Posted to a client's handler when its service connects: the status code and the resolution, if any. */
public final class ConnectionCallback {
    public final BaseGmsClient client;
    public final int statusCode;
    public final Bundle resolution;

    public ConnectionCallback(BaseGmsClient client, int statusCode, Bundle resolution) {
        this.client = client;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}
