package unnamed;

/**
 * Kind 1: hands a result posted by a MainThreadPoster to its WorkItem, and marks the poster
 * finished (state 3).
 */
public final class PosterRunnable implements Runnable {
    public final MainThreadPoster poster;
    public final int kind;
    public final Object value;

    public PosterRunnable(MainThreadPoster poster, int kind, Object value) {
        this.poster = poster;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        poster.state = 3;
        poster.callback.deliver(value);
    }
}
