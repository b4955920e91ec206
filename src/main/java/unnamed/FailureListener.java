package unnamed;

/** Failure listener of a pending task: receives the task's exception. */
public interface FailureListener {
    void onError(Exception error);
}
