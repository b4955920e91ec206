package unnamed;

/** Told how binding to a service went. */
public interface BindingCallbacks {
    void report(ConnectionStatus status);
}
