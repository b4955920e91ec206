package unnamed;

/** Told when a PendingTask completes, successfully or not. */
public interface CompletionListener {
    void onComplete(PendingTask task);
}
