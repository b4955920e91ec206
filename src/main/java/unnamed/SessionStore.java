package unnamed;

/**
 * The accessibility bridge's change listener; target is the host view it redraws.
 */
public final class SessionStore {
    public final Object target;

    public SessionStore(Object target) {
        this.target = target;
    }
}
