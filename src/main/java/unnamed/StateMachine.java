package unnamed;

import kotlin.coroutines.Continuation;

/**
 * An owner of suspend functions compiled as state machines. Each is re-entered by its
 * continuation with arg null and the continuation, whose label tells where to go on.
 */
public interface StateMachine {
    Object execute(Object arg, Continuation continuation);

    Object resume(Object arg, Continuation continuation);

    Object run(Object arg, Continuation continuation);
}
