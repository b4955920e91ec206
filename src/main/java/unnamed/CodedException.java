package unnamed;

/** An error with a code, a message and optional details, as the Flutter side receives one. */
public final class CodedException extends RuntimeException {
    public final String errorCode;
    public final String errorMessage;
    public final Object details;

    public CodedException(String errorCode, String errorMessage, Object details) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.details = details;
    }
}
