package unnamed;

/**
 * A completion handler registered on a job; dispose removes it from the job.
 */
public abstract class Callback implements DisposableHandle {
    // The job this handler is registered on.
    public JobSupport owner;

    public JobSupport getJob() {
        return owner;
    }

    public Job getParent() {
        return owner;
    }

    /** Whether the handler runs as soon as the job starts cancelling, ahead of the others. */
    public abstract boolean isOnCancelling();

    public abstract void invoke(Throwable cause);

    @Override
    public void dispose() {
        owner.remove(this);
    }
}
