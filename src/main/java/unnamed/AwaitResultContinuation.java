/*
 * Resumes SuspendOperator.awaitResult: on resume it stores the result, sets label's sign bit to
 * mark a resumption, and re-enters awaitResult with itself.
 */
package unnamed;

public final class AwaitResultContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendOperator owner;

    public AwaitResultContinuation(SuspendOperator operator, ContinuationBase completion) {
        super(completion);
        this.owner = operator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitResult(null, this);
    }
}
