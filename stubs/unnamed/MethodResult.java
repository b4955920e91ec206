// Stands in for the Flutter engine's MethodChannel.Result: the single reply to a method call.
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
