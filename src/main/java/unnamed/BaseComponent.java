package unnamed;

/**
 * The base of the app's settings holders.
 */
public abstract class BaseComponent {
}
