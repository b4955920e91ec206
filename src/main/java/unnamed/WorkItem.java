package unnamed;

/**
 * The work of a MainThreadPoster and the receiver of the results it posts.
 */
public interface WorkItem {
    void perform();

    /** Gets a posted result, on the main thread. */
    void deliver(Object result);
}
