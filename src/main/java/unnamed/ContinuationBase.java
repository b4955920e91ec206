package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The continuation of a suspend function compiled as a state machine. Resuming it runs
 * invokeSuspend, which re-enters the function; unless that suspends again, its outcome (a value or
 * a failure) resumes completion.
 */
public abstract class ContinuationBase implements Continuation<Object> {
    public final Continuation<Object> completion;

    public ContinuationBase(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
        } catch (Throwable t) {
            outcome = ResultKt.createFailure(t);
        }
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return;
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
