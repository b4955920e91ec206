// Stands in for the Flutter engine's platform-view callback (io.flutter.plugin.platform.a) that
// runs once a resized platform view has drawn.
package io.flutter.plugin.platform;

public final class a implements Runnable {
    public final Runnable body;

    public a(Runnable body) {
        this.body = body;
    }

    @Override
    public void run() {
        body.run();
    }
}
