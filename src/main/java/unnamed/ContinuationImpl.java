/*
 * Holds the saved result and label of a suspended StateMachine.execute call; when resumed, it
 * stores the new result and passes itself back to execute, which continues from the label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationImpl extends ContinuationBase {
    public Object result;
    public int label;
    public final StateMachine owner;
    public ContinuationImpl(StateMachine stateMachine, Continuation completion) {
        super(completion);
        this.owner = stateMachine;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
