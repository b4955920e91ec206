// Stands in for the Flutter embedding's FlutterView, the view the engine draws into.
package unnamed;

import android.content.Context;
import android.view.View;

public final class FlutterHostView extends View {
    public final FlutterEngine engine;

    public FlutterHostView(Context context, FlutterEngine engine) {
        super(context);
        this.engine = engine;
    }
}
