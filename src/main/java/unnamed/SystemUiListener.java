package unnamed;

import android.view.View;

/**
 * Reports system UI visibility changes to the Flutter side on the platform channel, posted to the
 * decor view so the report runs on its thread after the change.
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final FlutterEngine engine;
    public final View decorView;

    public SystemUiListener(FlutterEngine engine, View decorView) {
        this.engine = engine;
        this.decorView = decorView;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        decorView.post(new SystemUiChangeTask(this, visibility));
    }
}
