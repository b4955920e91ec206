package unnamed;

/** Getting a public key credential failed with a DOM error. */
public final class GetDomException extends Exception {
    public final DomError domError;

    public GetDomException(DomError domError, String message) {
        super(message);
        this.domError = domError;
    }
}
