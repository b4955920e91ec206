// Stands in for androidx.credentials' CredentialProviderPlayServicesImpl in the form the project's
// code calls it: the success callbacks of its clear-credential and get-credential tasks, which hand
// the result to the caller's callback on the caller's executor.
package androidx.credentials.playservices;

import unnamed.CredentialCallbackHolder;
import unnamed.CredentialRequestHolder;

public final class CredentialProviderPlayServicesImpl {
    /** Clearing the credential state succeeded: the callback gets null. */
    public static void $r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc(CredentialCallbackHolder holder, Object result) {
        holder.executor.execute(() -> holder.callback.deliver(null));
    }

    /** The credential request got its response: the callback gets it. */
    public static void $r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y(CredentialRequestHolder holder, Object response) {
        holder.executor.execute(() -> holder.callback.deliver(response));
    }
}
