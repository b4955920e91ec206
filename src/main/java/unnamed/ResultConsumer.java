package unnamed;

/**
 * Takes a result handed on by a DispatchingHandler.
 */
public interface ResultConsumer {
    void accept(Object result);
}
