/*
 * Runs one of two actions on a SignInHubActivity, chosen by kind. Kind 0 invalidates the options
 * menu, and any other kind performs the super back press through BackPressHelper. Two known
 * exceptions from the back press are ignored.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SignInHubTask implements Runnable {
    public final int kind;
    public final SignInHubActivity activity;

    public SignInHubTask(SignInHubActivity signInHubActivity, int kind) {
        this.kind = kind;
        this.activity = signInHubActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        final SignInHubActivity signInHubActivity = this.activity;
        switch (kind) {
            case 0:
                signInHubActivity.invalidateOptionsMenu();
                return;
            default:
                try {
                    // Back presses can fail after the activity's state is saved or its fragment
                    // host is gone. These exact cases are silently dropped.
                    BackPressHelper.callSuperOnBackPressed(signInHubActivity);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is ignored. Any other IllegalStateException is
                    // rethrown.
                    if (Intrinsics.areEqual(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e2) {
                    // Matched by its full message text, so a differently worded
                    // NullPointerException still propagates.
                    if (Intrinsics.areEqual(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e2;
                }
        }
    }
}
