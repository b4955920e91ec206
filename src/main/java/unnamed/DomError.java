package unnamed;

/** The DOM error type a public key credential request failed with. */
public final class DomError {
    public final String type;

    public DomError(String type) {
        this.type = type;
    }
}
