package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Kind 0: runs the latest render task on the main thread, where the map's markers live. Cluster
 * sets that arrive before it runs replace the waiting task, so only the newest is drawn.
 */
public final class RenderTaskHandler extends Handler {
    public final ClusterRenderer renderer;
    public final int kind;
    public RenderTask nextTask;

    public RenderTaskHandler(ClusterRenderer renderer, int kind) {
        super(Looper.getMainLooper());
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        RenderTask task;
        synchronized (this) {
            task = nextTask;
            nextTask = null;
        }
        if (task != null) {
            task.run();
        }
    }
}
