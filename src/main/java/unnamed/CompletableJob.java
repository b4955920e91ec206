package unnamed;

/**
 * A job its owner completes explicitly.
 */
public class CompletableJob extends JobSupport {
    /** Completes the job normally; false if it had already ended. */
    public boolean complete() {
        return end(null);
    }
}
