// Stands in for the Flutter engine's channel object (its MethodChannel and EventChannel): a name
// on a messenger with the codec of its envelopes.
package unnamed;

public final class EventChannel {
    public final Messenger messenger;
    public final String name;
    public final MethodCodec codec = new MethodCodec();

    public EventChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls a method on the Flutter side. The stand-in's Flutter side reads the call and never answers it. */
    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        messenger.send(name, new MethodCall(method, arguments, this));
    }
}
