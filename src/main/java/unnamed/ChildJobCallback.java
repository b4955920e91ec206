/*
 * Links cancellation between two jobs. childCancelled forwards a child's failure to getJob(), and
 * invoke passes getJob() to the stored job's parentCancelled.
 */
package unnamed;

public final class ChildJobCallback extends Callback implements ChildHandle {
    public final CompletableJob job;

    public ChildJobCallback(CompletableJob completableJob) {
        this.job = completableJob;
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return this.getJob().childCancelled(th);
    }

    @Override
    public final boolean isOnCancelling() {
        return true;
    }

    @Override
    public final void invoke(Throwable th) {
        this.job.parentCancelled(this.getJob());
    }
}
