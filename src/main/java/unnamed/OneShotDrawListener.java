package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs its action on the view's next draw only. The listener removes itself in a post, because a
 * draw listener may not be removed while the draw is being dispatched.
 */
public final class OneShotDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public Runnable action;

    public OneShotDrawListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onDraw() {
        Runnable pending = action;
        if (pending == null) {
            return;
        }
        action = null;
        pending.run();
        view.post(new TaskRunnable(7, this));
    }
}
