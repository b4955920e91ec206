// Stands in for the Flutter embedding's FlutterActivity: on create it starts an engine with a
// messenger, shows the engine's view, and hands the engine to the app to register its channels.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class BaseActivity extends Activity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        setContentView(new FlutterHostView(this, engine));
        // The engine's platform plugin reports system UI visibility changes to the Flutter side.
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(engine, decorView));
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }
}
