package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on handler's looper. Its immediate form runs a task at once when already on that
 * looper's thread.
 */
public final class MainLoopDispatcher extends BaseDispatcher {
    public final Handler handler;
    public final boolean invokeImmediately;
    public final MainLoopDispatcher immediate;

    public MainLoopDispatcher(Handler handler, boolean invokeImmediately) {
        super(handler::post);
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
        this.immediate = invokeImmediately ? this : new MainLoopDispatcher(handler, true);
    }

    @Override
    public void execute(Runnable task) {
        if (invokeImmediately && Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            super.execute(task);
        }
    }
}
