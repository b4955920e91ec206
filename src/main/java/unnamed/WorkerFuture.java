package unnamed;

import java.util.concurrent.FutureTask;

/**
 * The future of a MainThreadPoster's work; cancelling it marks the poster stopped.
 */
public final class WorkerFuture extends FutureTask<Object> {
    public final MainThreadPoster poster;

    public WorkerFuture(MainThreadPoster poster, WorkerCallable worker) {
        super(worker);
        this.poster = poster;
    }

    @Override
    protected void done() {
        if (isCancelled()) {
            poster.stopped.set(true);
        }
    }
}
