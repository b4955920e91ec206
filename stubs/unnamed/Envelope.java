// Stands in for the Flutter engine's encoded envelopes: a method call's reply as the Flutter side
// receives it, and each event or error sent on an event channel.
package unnamed;

public final class Envelope implements MethodResult {
    /** null until answered, then "success", "error" or "notImplemented". */
    public String status;
    public Object value;
    public String code;
    public String message;
    public Object details;

    @Override
    public void success(Object result) {
        answer("success");
        value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        answer("error");
        code = errorCode;
        message = errorMessage;
        details = errorDetails;
    }

    @Override
    public void notImplemented() {
        answer("notImplemented");
    }

    private void answer(String kind) {
        if (status != null) {
            throw new IllegalStateException("Reply already submitted");
        }
        status = kind;
    }

    @Override
    public String toString() {
        if ("success".equals(status)) return "success " + value;
        if ("error".equals(status)) return "error " + code + ": " + message;
        return String.valueOf(status);
    }
}
