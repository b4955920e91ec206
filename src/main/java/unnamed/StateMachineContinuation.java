/*
 * Continuation that saves the resumed result in value, sets the sign bit of label without touching
 * its lower bits, and re-enters AsyncOperation.runSuspend for its owner with itself.
 */
package unnamed;

public final class StateMachineContinuation extends ContinuationBase
{
    public final AsyncOperation owner;
    public OperationState result;
    public AsyncOperation parent;
    public Object value;
    public int label;

    public StateMachineContinuation(AsyncOperation owner, ContinuationBase continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return AsyncOperation.runSuspend(this.owner, this);
    }
}
