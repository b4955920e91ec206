package unnamed;

import kotlin.Unit;

/**
 * A job that completes with a value. onFinished gets the value, or the cause of a cancellation,
 * once the future has ended. With initParentJob, cancelling the job in parentContext cancels it.
 */
public abstract class BaseFuture extends JobSupport {
    public final JobContext parentContext;
    public Object result;

    public BaseFuture(JobContext parentContext, boolean initParentJob) {
        this.parentContext = parentContext;
        Job parent = initParentJob ? (Job) parentContext.get(ContextKeys.JOB) : null;
        if (parent != null) {
            parent.invokeOnCompletion(true, true, cause -> {
                if (cause != null) {
                    parentCancelled(parent);
                }
                return Unit.INSTANCE;
            });
        }
    }

    public abstract void onFinished(Object state);

    /** Completes with value; false if the future had already ended. */
    public boolean complete(Object value) {
        synchronized (this) {
            if (ended) {
                return false;
            }
            result = value;
        }
        return end(null);
    }

    @Override
    public boolean end(Throwable cause) {
        if (!super.end(cause)) {
            return false;
        }
        onFinished(cause == null ? result : cause);
        return true;
    }
}
