package unnamed;

import kotlin.coroutines.Continuation;

/**
 * An owner of the suspend function awaitResult, re-entered by AwaitResultContinuation.
 */
public interface SuspendOperator {
    Object awaitResult(Object arg, Continuation continuation);
}
