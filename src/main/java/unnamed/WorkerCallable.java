package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs poster's work on whichever thread runs the poster's future.
 */
public final class WorkerCallable implements Callable<Object> {
    public final MainThreadPoster poster;

    public WorkerCallable(MainThreadPoster poster) {
        this.poster = poster;
    }

    @Override
    public Object call() {
        poster.started.set(true);
        poster.run();
        return null;
    }
}
