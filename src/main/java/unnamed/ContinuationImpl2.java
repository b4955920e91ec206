package unnamed;

public final class ContinuationImpl2 extends ContinuationBase {
    public Object result;
    public int state;
    public final SuspendOperator owner;

    public ContinuationImpl2(SuspendOperator operator, ContinuationBase completion) {
        super(completion);
        this.owner = operator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.awaitResult(null, this);
    }
}
