/*
 * Holds one BindingCallbacks reference, set at construction and never reassigned.
 */
package unnamed;

public final class ConnectionCallbacksHolder {
    public final BindingCallbacks callbacks;

    public ConnectionCallbacksHolder(BindingCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
