// Stands in for Play services' AuthorizationResult (play-services-auth), read here through its
// fields: the tokens and granted scopes, or the pending intent that resolves the authorization.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

import java.util.List;

public final class AuthorizationResult {
    public final String accessToken;
    public final String serverAuthCode;
    public final List grantedScopes;
    public final PendingIntent pendingIntent;

    public AuthorizationResult(String accessToken, String serverAuthCode, List grantedScopes, PendingIntent pendingIntent) {
        this.accessToken = accessToken;
        this.serverAuthCode = serverAuthCode;
        this.grantedScopes = grantedScopes;
        this.pendingIntent = pendingIntent;
    }
}
