package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A continuation that hands its resumptions to delegate and keeps one reusable cancellable state
 * in reusable: null when free, ContextBase.claimedMarker while claimed, or a state put back by its
 * last user.
 */
public final class CancellableContinuationImpl<T> implements Continuation<T> {
    public static final AtomicReferenceFieldUpdater<CancellableContinuationImpl, Object> reusableState =
            AtomicReferenceFieldUpdater.newUpdater(CancellableContinuationImpl.class, Object.class, "reusable");

    public final Continuation<T> delegate;
    public volatile Object reusable;

    public CancellableContinuationImpl(Continuation<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
