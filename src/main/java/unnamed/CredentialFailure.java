/*
 * Holds a failed credential result as a type, a message and a details text, and bases its
 * equality, hashing and string form on those three values.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CredentialFailure extends CredentialResult {
    public final CredentialType type;
    public final String message;
    public final String detailsText;

    public CredentialFailure(CredentialType type, String message, String details) {
        this.type = type;
        this.message = message;
        this.detailsText = details;
    }

    /**
     * equals and hashCode both go through this list of type, message and details, so changing its
     * contents or order changes which failures count as equal.
     */
    public final List asList() {
        Object[] listItems = {  type, message ,  detailsText};
        return ListUtils.listOf(listItems);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CredentialFailure))
            return false;
        return (this == other) || (Intrinsics.areEqual(asList(), ((CredentialFailure) other).asList()));
    }

    @Override
    public final int hashCode() {
        return asList().hashCode();
    }

    @Override
    public final String toString() {
        return "GetCredentialFailure(type=" + this.type + ", message=" + this.message + ", details=" + this.detailsText + ")";
    }
}
