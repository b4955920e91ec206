/*
 * Stores the value it is resumed with, sets the sign bit of label, then re-enters owner.run,
 * passing itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends ContinuationBase {

    public final StateMachine owner;

    public Object result;
    public int label;

    public ResumeContinuation(final StateMachine owner, final Continuation cont) {
        super(cont);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // OR sets only the sign bit, so the lower bits of label are unchanged.
        label |= Integer.MIN_VALUE;

        return owner.run(null, this);
    }
}
