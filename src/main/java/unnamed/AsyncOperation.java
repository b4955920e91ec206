package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * An operation that may finish later. runSuspend awaits it as a suspend function.
 */
public abstract class AsyncOperation {
    /**
     * Starts the operation: returns its OperationState when it is already done, or
     * COROUTINE_SUSPENDED after arranging to resume continuation with it.
     */
    public abstract Object start(Continuation continuation);

    /** The operation's state once done; re-entered by its StateMachineContinuation on resume. */
    public static Object runSuspend(AsyncOperation owner, ContinuationBase completion) {
        StateMachineContinuation continuation;
        if (completion instanceof StateMachineContinuation && (((StateMachineContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (StateMachineContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StateMachineContinuation(owner, completion);
        }
        switch (continuation.label) {
            case 0: {
                continuation.parent = owner;
                continuation.label = 1;
                Object started = owner.start(continuation);
                if (started == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return started;
                }
                continuation.value = started;
            }
            // fall through: the operation is done
            case 1: {
                ResultChecks.verify(continuation.value);
                continuation.result = (OperationState) continuation.value;
                return continuation.result;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
