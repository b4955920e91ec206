// Stands in for the Flutter engine's MethodChannel.MethodCallHandler. A handler that throws is
// answered with an error by the messenger.
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
