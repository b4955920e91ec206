// Stands in for the Flutter engine's EventChannel.StreamHandler.
package unnamed;

public interface EventStreamHandler {
    void onListen(Object arguments, EventSink sink);

    void onCancel();
}
