/*
 * Immutable value holding an authorization request's scopes, hosted domain, account email and
 * server client id. Equality and hashing are both defined over a four-element list built by
 * asList, so the two always agree.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorizationRequest {
    public final List scopes;
    public final String hostedDomain;
    public final String accountEmail;
    public final String serverClientIdForForcedRefreshToken;

    public AuthorizationRequest(List scopes, String hostedDomain, String accountEmail, String serverClientIdForForcedRefreshToken) {
        this.scopes = scopes;
        this.hostedDomain = hostedDomain;
        this.accountEmail = accountEmail;
        this.serverClientIdForForcedRefreshToken = serverClientIdForForcedRefreshToken;
    }

    /**
     * Packs the four fields in declaration order. equals and hashCode depend on this list, so a
     * new field must be added here to count towards either.
     */
    public final List asList() {
        Object[] objArr = new Object[4];
        objArr[0] = this.scopes;
        objArr[1] = this.hostedDomain;
        objArr[2] = this.accountEmail;
        objArr[3] = this.serverClientIdForForcedRefreshToken;
        return ListUtils.listOf(objArr);
    }

    @Override
    public final boolean equals(Object obj) {
        // The instanceof test also returns false for null, before the identity shortcut.
        if (!(obj instanceof AuthorizationRequest)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equal when the two four-element lists are equal, compared position by position.
        return Intrinsics.areEqual(asList(), ((AuthorizationRequest) obj).asList());
    }

    @Override
    public final int hashCode() {
        return asList().hashCode();
    }

    @Override
    public final String toString() {
        // The label says PlatformAuthorizationRequest, not the class name.
        return "PlatformAuthorizationRequest(scopes=" + this.scopes + ", hostedDomain=" + this.hostedDomain + ", accountEmail=" + this.accountEmail + ", serverClientIdForForcedRefreshToken=" + this.serverClientIdForForcedRefreshToken + ")";
    }
}
