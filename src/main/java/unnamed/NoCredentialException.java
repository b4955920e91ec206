package unnamed;

/** No credential of the requested type is on the device. */
public final class NoCredentialException extends Exception {
    public NoCredentialException(String message) {
        super(message);
    }
}
