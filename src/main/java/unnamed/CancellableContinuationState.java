package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;

/**
 * A cancellable continuation around delegate. mode 1 is cancellable, mode 2 cancellable and
 * reusable: AppUtils.getOrCreateCancellable may hand it out again once its user put it back.
 */
public final class CancellableContinuationState {
    public static final AtomicReferenceFieldUpdater<CancellableContinuationState, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(CancellableContinuationState.class, Object.class, "state");
    public static final AtomicIntegerFieldUpdater<CancellableContinuationState> decisionUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CancellableContinuationState.class, "decision");

    public final int mode;
    public final Continuation delegate;
    // 536870911: no decision yet and no index, as getOrCreateCancellable resets it.
    public volatile int decision = 536870911;
    public volatile Object state = InitialState.instance;
    // The registration on the parent job, disposed when the continuation is released.
    public DisposableHandle parentHandle;

    public CancellableContinuationState(int mode, Continuation delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    /** Detaches from the parent job. */
    public void release() {
        DisposableHandle handle = parentHandle;
        if (handle != null) {
            handle.dispose();
            parentHandle = NonDisposableHandle.INSTANCE;
        }
    }
}
