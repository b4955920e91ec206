package unnamed;

/**
 * The key of an element of a JobContext.
 */
public interface Key {
}
