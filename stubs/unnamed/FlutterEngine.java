// Stands in for the Flutter engine: its binary messenger, its renderer and the platform channel
// ("flutter/platform") of its platform plugin.
package unnamed;

public final class FlutterEngine {
    public final Messenger messenger = new Messenger();
    public final FlutterRenderer renderer = new FlutterRenderer();
    public final MethodCall platformChannel = new MethodCall(null, null, new EventChannel(messenger, "flutter/platform"));
}
