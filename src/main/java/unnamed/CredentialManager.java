package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;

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

    /**
     * The host hands activity results on here. A resolution's result (53294) goes to the receiver
     * waiting for it, once: the tokens, or API_EXCEPTION when it was cancelled or can't be read.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultReceiver callback = pendingCallback;
        if (requestCode != 53294 || callback == null) {
            return false;
        }
        pendingCallback = null;
        if (resultCode != Activity.RESULT_OK) {
            ResultUtils.deliver(callback, new AuthorizeFailure(AuthorizeFailureType.API_EXCEPTION, "Authorization was cancelled", null));
            return true;
        }
        try {
            AuthorizationResult result = Identity.getAuthorizationClient(activity).getAuthorizationResultFromIntent(data);
            ResultUtils.deliver(callback, new PlatformAuthorizationResult(result.accessToken, result.serverAuthCode, result.grantedScopes));
        } catch (ApiException e) {
            ResultUtils.deliver(callback, new AuthorizeFailure(AuthorizeFailureType.API_EXCEPTION, e.getMessage(), null));
        }
        return true;
    }
}
