package unnamed;

/**
 * Takes a value handed on by a DispatchingHandler.
 */
public interface ValueConsumer {
    void accept(Object value);
}
