/*
 * An immutable holder for an access token, a server auth code and a list of granted scopes.
 * Equality and hashing both go through toList, so two results match when all three values are
 * equal in order.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformAuthorizationResult extends ValueBase {
    public final String accessToken;
    public final String serverAuthCode;
    public final List grantedScopes;

    public PlatformAuthorizationResult(String accessToken, String serverAuthCode, List grantedScopes) {
        super();
        // Throws NullPointerException when the scope list is null; both token strings may be null.
        grantedScopes.getClass();
        this.accessToken = accessToken;
        this.serverAuthCode = serverAuthCode;
        this.grantedScopes = grantedScopes;
    }

    public final List toList() {
        // The field order here defines equality and the hash code, so any new field must be added
        // here too.
        return ListUtils.listOf(new Object[] {accessToken, serverAuthCode, grantedScopes});
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PlatformAuthorizationResult)) {
            return false;
        } else if (this == object) {
            return true;
        } else {
            // Element-wise list equality, which treats two null tokens as equal.
            return Intrinsics.areEqual(toList(), ((PlatformAuthorizationResult) object).toList());
        }
    }

    public int hashCode() {
        return toList().hashCode();
    }

    public String toString() {
        return "PlatformAuthorizationResult(accessToken=" + accessToken + ", serverAuthCode=" + serverAuthCode + ", grantedScopes=" + grantedScopes + ")";
    }
}
