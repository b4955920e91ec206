// Stands in for the Flutter engine's renderer, which reaches the native engine through its JNI.
package unnamed;

public final class FlutterRenderer {
    public final FlutterJni flutterJni = new FlutterJni();
}
