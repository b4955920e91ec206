package unnamed;

/** The DOM error type a public key credential request failed with. */
public final class CredentialRequest {
    public final String type;

    public CredentialRequest(String type) {
        this.type = type;
    }
}
