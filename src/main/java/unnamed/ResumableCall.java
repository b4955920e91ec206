/*
 * Holds the result and state label of one suspended call, and each invokeSuspend stores the
 * result, sets the label's sign bit and re-enters the delegate with itself as continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumableCall extends ContinuationBase {
    public Object result;
    public int label;
    public final StateMachine delegate;

    public ResumableCall(StateMachine stateMachine, Continuation continuation) {
        super(continuation);
        this.delegate = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.resume(null, this);
    }
}
