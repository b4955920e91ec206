/*
 * Abstract BaseComponent subtype that only adds a constant defaultValue of 0.
 */
package unnamed;

public abstract class BaseSettings extends BaseComponent {
    public static final int defaultValue = 0;
}
