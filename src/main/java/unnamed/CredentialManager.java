package unnamed;

import android.app.Activity;

/**
 * Holds the activity that authorization resolutions launch from (null while none is attached) and
 * the receiver waiting for the launched resolution's result.
 */
public final class CredentialManager {
    public Activity activity;
    public ResultReceiver pendingCallback;

    public CredentialManager(Activity activity) {
        this.activity = activity;
    }
}
