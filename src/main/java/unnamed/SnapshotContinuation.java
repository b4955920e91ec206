package unnamed;

import java.util.concurrent.CountDownLatch;

/** Waits for a map snapshot: PNG bytes, or a FailureResult. */
public final class SnapshotContinuation implements ResumeTarget {
    public final CountDownLatch done = new CountDownLatch(1);
    public volatile Object result;

    @Override
    public void resumeWith(Object result) {
        this.result = result;
        done.countDown();
    }
}
