// Stands in for the Flutter engine's channel registration: sets a method-call handler or an event
// stream handler for a channel name on the messenger.
package unnamed;

public final class PlatformChannel {
    public final EventChannel channel;

    /** kind is 0 for an event channel and 1 for a method channel; the setter called decides which. */
    public PlatformChannel(Messenger messenger, String name, int kind) {
        this.channel = new EventChannel(messenger, name);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        channel.messenger.handlers.put(channel.name, handler);
    }

    public void setStreamHandler(EventStreamHandler handler) {
        channel.messenger.handlers.put(channel.name, new StreamRequestHandler(handler, channel));
    }
}
