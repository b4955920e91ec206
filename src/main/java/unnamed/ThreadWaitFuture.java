/*
 * Ties a waiting thread to a future. When the job finishes on a thread other than the waiter,
 * onFinished unparks the waiter so a LockSupport.park in that thread can return.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadWaitFuture extends BaseFuture {
    public final Thread waiter;

    public final ResultFuture future;

    public ThreadWaitFuture(JobContext parentContext, Thread waiter, ResultFuture future) {
        super(parentContext, true);
        this.waiter = waiter;
        this.future = future;
    }

    @Override
    public void onFinished(Object state) {
        Thread current = Thread.currentThread();
        // If the job finishes on the waiter itself, that thread is running rather than parked, so
        // no unpark is needed.
        if (!Intrinsics.areEqual(current, this.waiter)) {
            LockSupport.unpark(this.waiter);
        }
    }
}
