package unnamed;

/**
 * What an AsyncOperation ended with.
 */
public final class OperationState {
    public final Object value;

    public OperationState(Object value) {
        this.value = value;
    }
}
