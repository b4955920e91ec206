/*
 * A CancellationException that aborts a flow once no more elements are needed, carrying the
 * FlowOwner that raised it; the owner is transient, so it is not serialized.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient Object flowOwner;
    public FlowAbortException(FlowOwner owner) {
        super("Flow was aborted, no more elements needed");
        this.flowOwner = owner;
    }
    // Control-flow exception: no stack trace is captured.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
