// Stands in for what CredentialProviderPlayServicesImpl's clear-credential callback captures (see
// stubs/androidx/credentials/playservices): the caller's executor and callback.
package unnamed;

import java.util.concurrent.Executor;

public final class CredentialCallbackHolder {
    public final Executor executor;
    public final ResultCallback callback;

    public CredentialCallbackHolder(Executor executor, ResultCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
