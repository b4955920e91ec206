package unnamed;

/** A failed authorization as it is answered: the failure's type, message and details. */
public final class AuthorizeFailure extends ValueBase {
    public final AuthorizeFailureType type;
    public final String message;
    public final Object details;

    public AuthorizeFailure(AuthorizeFailureType type, String message, Object details) {
        this.type = type;
        this.message = message;
        this.details = details;
    }

    @Override
    public String toString() {
        return "AuthorizeFailure(type=" + type + ", message=" + message + ", details=" + details + ")";
    }
}
