// Stands in for Play services' AuthorizationClient (play-services-auth): reads the authorization
// result that the consent screen put into its answer (extras accessToken, serverAuthCode and the
// grantedScopes list).
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class AuthorizationClient {
    public AuthorizationResult getAuthorizationResultFromIntent(Intent data) throws ApiException {
        if (data == null || !data.hasExtra("grantedScopes")) {
            throw new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, "No authorization result in the intent"));
        }
        return new AuthorizationResult(data.getStringExtra("accessToken"), data.getStringExtra("serverAuthCode"),
                data.getStringArrayListExtra("grantedScopes"), null);
    }
}
