package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A suspend lambda of arity arguments: create binds a fresh instance to its receiver and
 * completion, and invokeSuspend runs its body.
 */
public abstract class SuspendLambda extends ContinuationBase {
    public final int arity;

    public SuspendLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract Continuation create(Continuation completion, Object receiver);
}
