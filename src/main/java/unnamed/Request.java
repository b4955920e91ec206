package unnamed;

/**
 * A request a Dispatcher handles on its executor.
 */
public interface Request {
}
