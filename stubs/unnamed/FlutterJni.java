// Stands in for the Flutter engine's JNI bridge; only its software-rendering switch is asked for.
package unnamed;

public final class FlutterJni {
    public boolean softwareRendering;

    public boolean getIsSoftwareRenderingEnabled() {
        return softwareRendering;
    }
}
