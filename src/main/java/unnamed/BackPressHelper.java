package unnamed;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class BackPressHelper {
    /** The activity's own Back handling, bypassing any dispatcher in front of it. */
    public static void callSuperOnBackPressed(SignInHubActivity activity) {
        activity.onBackPressed();
    }
}
