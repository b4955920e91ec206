package unnamed;

/** Receives the answer to an authorization request: a PlatformAuthorizationResult or an AuthorizeFailure. */
public interface ResultReceiver {
    void receive(Object result);
}
