package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

/**
 * A job with its completion handlers. Cancelling it ends it at once: the handlers run once each,
 * those registered as on-cancelling first, and those only when it ends with a cause.
 */
public class JobSupport implements Job {
    public final ArrayList<Callback> handlers = new ArrayList<>();
    public boolean ended;
    // The cause the job ended with; null when it completed normally.
    public Throwable cause;

    @Override
    public synchronized boolean isActive() {
        return !ended;
    }

    @Override
    public synchronized CancellationException getCancellationException() {
        if (!ended) {
            throw new IllegalStateException("Job is still new or active: " + this);
        }
        if (cause instanceof CancellationException) {
            return (CancellationException) cause;
        }
        CancellationException e = new CancellationException(cause == null ? "Job has completed normally" : "Job was cancelled");
        e.initCause(cause);
        return e;
    }

    public DisposableHandle registerOnCompletion(boolean invokeImmediately, Callback callback) {
        Throwable endCause;
        callback.owner = this;
        synchronized (this) {
            if (!ended) {
                handlers.add(callback);
                return callback;
            }
            endCause = cause;
        }
        if (invokeImmediately) {
            callback.invoke(endCause);
        }
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler) {
        return registerOnCompletion(invokeImmediately, new Callback() {
            @Override
            public boolean isOnCancelling() {
                return onCancelling;
            }

            @Override
            public void invoke(Throwable cause) {
                handler.invoke(cause);
            }
        });
    }

    public synchronized void remove(Callback callback) {
        handlers.remove(callback);
    }

    /** Ends the job with cause (a CancellationException for a plain cancel); false if it had ended. */
    public boolean cancel(Throwable cause) {
        return end(cause == null ? new CancellationException("Job was cancelled") : cause);
    }

    /** A child's cancellation cancels this parent unless it was a plain CancellationException. */
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof CancellationException) {
            return true;
        }
        return cancel(cause);
    }

    public void parentCancelled(Job parent) {
        cancel(parent.getCancellationException());
    }

    public boolean end(Throwable endCause) {
        ArrayList<Callback> toRun;
        synchronized (this) {
            if (ended) {
                return false;
            }
            ended = true;
            cause = endCause;
            toRun = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (Callback callback : toRun) {
            if (endCause != null && callback.isOnCancelling()) {
                callback.invoke(endCause);
            }
        }
        for (Callback callback : toRun) {
            if (!callback.isOnCancelling()) {
                callback.invoke(endCause);
            }
        }
        return true;
    }
}
