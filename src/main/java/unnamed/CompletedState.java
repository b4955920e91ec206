package unnamed;

/**
 * The state of a cancellable continuation resumed with result; cancelHandler, when set, must
 * still run if the continuation is cancelled later, so such a state is never reused.
 */
public final class CompletedState {
    public final Object result;
    public final Object cancelHandler;

    public CompletedState(Object result, Object cancelHandler) {
        this.result = result;
        this.cancelHandler = cancelHandler;
    }
}
