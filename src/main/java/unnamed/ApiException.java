package unnamed;

/** A failed authorization as it is answered: the failure's code, message and details. */
public final class ApiException extends ValueBase {
    public final ApiStatusCode code;
    public final String message;
    public final Object details;

    public ApiException(ApiStatusCode code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public String toString() {
        return "AuthorizeFailure(type=" + code + ", message=" + message + ", details=" + details + ")";
    }
}
