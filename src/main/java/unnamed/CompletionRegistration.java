package unnamed;

import java.util.concurrent.Executor;

/** A completion listener registered on a PendingTask, run on its executor. */
public final class CompletionRegistration {
    public final Executor executor;
    public final CompletionListener listener;

    public CompletionRegistration(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void dispatch(PendingTask task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
