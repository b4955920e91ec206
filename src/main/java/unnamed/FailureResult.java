package unnamed;

/** The outcome of a call that failed. */
public final class FailureResult {
    public final Throwable error;

    public FailureResult(Throwable error) {
        this.error = error;
    }
}
