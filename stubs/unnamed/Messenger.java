// Stands in for the Flutter engine's binary messenger. The platform side registers its channel
// handlers on it and sends messages through it; the Flutter side (played by tests and examples)
// invokes methods with invoke(...) and reads what the platform sent with messages(...).
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Messenger {
    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, List<Object>> sent = new HashMap<>();

    /** A message to the Flutter side: an event or error envelope, or a MethodCall the platform invokes. */
    public void send(String channel, Object message) {
        sent.computeIfAbsent(channel, name -> new ArrayList<>()).add(message);
    }

    /**
     * Calls a method as the Flutter side does. The returned reply is filled in when the handler
     * answers, at once or later. A channel without a handler answers notImplemented, and a handler
     * that throws answers an error. Event channels take "listen" and "cancel".
     */
    public Envelope invoke(String channel, String method, Object arguments) {
        Envelope reply = new Envelope();
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments, new EventChannel(this, channel)), reply);
        } catch (Exception e) {
            reply.error("error", e.getMessage(), null);
        }
        return reply;
    }

    public List<Object> messages(String channel) {
        return sent.getOrDefault(channel, new ArrayList<>());
    }
}
