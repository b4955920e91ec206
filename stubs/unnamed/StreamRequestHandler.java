// Stands in for the Flutter engine's handler of an event channel's "listen" and "cancel" calls.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StreamRequestHandler implements MethodCallHandler {
    public final EventStreamHandler streamHandler;
    public final EventChannel channel;
    public final AtomicReference<EventSink> activeSink = new AtomicReference<>();

    public StreamRequestHandler(EventStreamHandler streamHandler, EventChannel channel) {
        this.streamHandler = streamHandler;
        this.channel = channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (call.method.equals("listen")) {
            EventSink sink = new EventSink(this);
            EventSink previous = activeSink.getAndSet(sink);
            // A second listen ends the earlier stream first.
            if (previous != null) {
                previous.hasEnded.set(true);
                // A RuntimeException thrown by onCancel here escapes and skips the new listen,
                // whereas Flutter catches and logs it and then still calls onListen.
                streamHandler.onCancel();
            }
            try {
                streamHandler.onListen(call.arguments, sink);
                result.success(null);
            } catch (RuntimeException e) {
                activeSink.set(null);
                result.error("error", e.getMessage(), null);
            }
        } else if (call.method.equals("cancel")) {
            EventSink previous = activeSink.getAndSet(null);
            if (previous == null) {
                result.error("error", "No active stream to cancel", null);
                return;
            }
            previous.hasEnded.set(true);
            // A RuntimeException thrown by onCancel escapes here, whereas Flutter catches it and
            // replies with an "error" result.
            streamHandler.onCancel();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
