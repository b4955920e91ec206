package unnamed;

/** Getting a public key credential failed with a DOM error. */
public final class GetDomException extends Exception {
    public final CredentialRequest request;

    public GetDomException(CredentialRequest request, String message) {
        super(message);
        this.request = request;
    }
}
