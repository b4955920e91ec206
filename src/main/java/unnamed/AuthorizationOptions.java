/*
 * Holds the settings an authorization request is sent with, set once in the constructor in field
 * order with nothing computed. The scopes list and resource Bundle are kept as the references
 * passed in, so changes the caller makes to them afterwards are seen here.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

/** The options an authorization request is sent with. */
public final class AuthorizationOptions {
    public final boolean enabled;
    public final String hostedDomain;
    public final String accountEmail;
    public final boolean forceRefresh;
    public final String serverClientId;
    public final List scopes;
    public final boolean idTokenRequested;
    public final String sessionId;
    public final Bundle resourceParameters;

    public AuthorizationOptions(boolean enabled, String hostedDomain, String accountEmail, boolean forceRefresh, String serverClientId, List scopes, boolean idTokenRequested, String sessionId, Bundle resourceParameters) {
        this.enabled = enabled;
        this.hostedDomain = hostedDomain;
        this.accountEmail = accountEmail;
        this.forceRefresh = forceRefresh;
        this.serverClientId = serverClientId;
        this.scopes = scopes;
        this.idTokenRequested = idTokenRequested;
        this.sessionId = sessionId;
        this.resourceParameters = resourceParameters;
    }
}
