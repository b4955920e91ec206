package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A task that completes once, with a result or an exception. Registered listeners are dispatched
 * by notifyListeners once the task is complete; each is dispatched once.
 */
public final class PendingTask {
    public final Queue<CompletionRegistration> listeners = new ConcurrentLinkedQueue<>();
    public volatile boolean complete;
    public Object result;
    public Exception exception;

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public void setResult(Object result) {
        finish(result, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    private void finish(Object result, Exception exception) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.exception = exception;
            complete = true;
        }
        notifyListeners();
    }

    public void notifyListeners() {
        if (!complete) {
            return;
        }
        CompletionRegistration registration;
        while ((registration = listeners.poll()) != null) {
            registration.dispatch(this);
        }
    }
}
