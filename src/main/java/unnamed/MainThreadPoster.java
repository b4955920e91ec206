package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MainThreadPoster implements Runnable {
    public static Handler mainHandler;
    public final WorkItem callback;
    public final WorkerFuture dispatcher;
    public volatile int state;
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean stopped = new AtomicBoolean();

    public MainThreadPoster(WorkItem callback) {
        this.callback = callback;
        this.state = 1;
        WorkerCallable worker = new WorkerCallable(this);
        this.dispatcher = new WorkerFuture(this, worker);
    }

    public final void postOnMainThread(Object obj) {
        Handler handler;
        synchronized (MainThreadPoster.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(new PosterRunnable(this, 1, obj));
    }

    @Override
    public final void run() {
        this.callback.perform();
    }
}
