package unnamed;

/**
 * Static failure helpers, and kind 22: the PDF viewer toolbar's insets listener.
 */
public final class Checks {
    public final int kind;

    public Checks(int kind) {
        this.kind = kind;
    }
}
