/*
 * Turns an authorization result into a reply for the waiting receiver. A result without a pending
 * intent is delivered at once as a PlatformAuthorizationResult. A result that needs user action is
 * launched from the manager's activity when allowed. Otherwise it is reported as an
 * AuthorizeFailure of the matching kind.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.identity.AuthorizationResult;

public final class CredentialLauncherCallback implements ResultCallback {
    public final CredentialManager manager;
    public final boolean allowed;
    public final ResultReceiver callback;

    public CredentialLauncherCallback(CredentialManager manager, boolean allowed, ResultReceiver callback) {
        this.manager = manager;
        this.allowed = allowed;
        this.callback = callback;
    }

    @Override
    public final void deliver(Object result){
        AuthorizationResult authorizationResult = (AuthorizationResult) result;

        CredentialManager credentialManager =  manager;

        PendingIntent pendingIntent = authorizationResult.pendingIntent;

        if (pendingIntent == null) {
            ResultUtils.deliver(callback, new PlatformAuthorizationResult(authorizationResult.accessToken, authorizationResult.serverAuthCode, authorizationResult.grantedScopes));
        } else if (allowed) {
            Activity activity = credentialManager.activity;
            if (activity == null) {
                ResultUtils.deliver(callback, new AuthorizeFailure(AuthorizeFailureType.NO_ACTIVITY, "No activity available", null));
            } else {
                try {
                    // The receiver is parked on the manager before launching and cleared if the
                    // launch throws, so a failed start leaves no pending receiver. On success
                    // nothing is delivered here, and the reply is left to whatever reads
                    // pendingCallback.
                    credentialManager.pendingCallback = callback;
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 53294, null, 0, 0, 0, null);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    credentialManager.pendingCallback = null;
                    ResultUtils.deliver(callback, new AuthorizeFailure(AuthorizeFailureType.PENDING_INTENT_EXCEPTION, e.getMessage(), null));
                    return;
                }
            }
        } else {
            // A result that needs user interaction while interaction is not allowed fails as
            // UNAUTHORIZED with no message.
            ResultUtils.deliver(callback, new AuthorizeFailure(AuthorizeFailureType.UNAUTHORIZED, null, null));
        }
    }
}
