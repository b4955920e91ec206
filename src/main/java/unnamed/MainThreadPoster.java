/*
 * Runs a WorkItem and delivers results on the Android main thread. The constructor sets state to 1
 * and wraps this poster in a WorkerFuture, and run simply calls the callback's perform.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MainThreadPoster implements Runnable {
    public static Handler mainHandler;
    public final WorkItem callback;
    public final WorkerFuture future;
    public volatile int state;
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean stopped = new AtomicBoolean();

    public MainThreadPoster(WorkItem callback) {
        this.callback = callback;
        this.state = 1;
        this.future = new WorkerFuture(this, new WorkerCallable(this));
    }

    public final void postOnMainThread(Object result) {
        Handler handler;
        // The class lock makes concurrent first calls share one lazily created main-looper
        // Handler.
        synchronized (MainThreadPoster.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        // The result is handed to a PosterRunnable of kind 1, which runs later on the main thread
        // rather than during this call.
        handler.post(new PosterRunnable(this, 1, result));
    }

    @Override
    public final void run() {
        this.callback.perform();
    }
}
