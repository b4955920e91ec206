package unnamed;

/**
 * The state of a cancellable continuation that is active and not yet resumed.
 */
public final class InitialState {
    public static final InitialState instance = new InitialState();

    @Override
    public String toString() {
        return "Active";
    }
}
