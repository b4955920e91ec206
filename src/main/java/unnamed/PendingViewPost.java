package unnamed;

import android.view.View;

/** A view and the platform-view action that TaskRunnable kind 6 posts to it after 128 ms. */
public final class PendingViewPost {
    public final View view;
    public final io.flutter.plugin.platform.a action;

    public PendingViewPost(View view, io.flutter.plugin.platform.a action) {
        this.view = view;
        this.action = action;
    }
}
