package unnamed;

/** Creating a public key credential failed with a DOM error; type names the error. */
public final class CreateDomException extends Exception {
    public final String type;

    public CreateDomException(String type, String message) {
        super(message);
        this.type = type;
    }
}
