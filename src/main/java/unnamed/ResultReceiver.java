package unnamed;

/** Receives the answer to an authorization request: a PlatformAuthorizationResult or an ApiException. */
public interface ResultReceiver {
    void receive(Object result);
}
